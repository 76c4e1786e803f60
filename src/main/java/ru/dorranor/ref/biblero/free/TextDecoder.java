package ru.dorranor.ref.biblero.free;

import java.io.UnsupportedEncodingException;

public class TextDecoder {
	
	// Placeholder key tables, 1024 entries each.
	byte [] maskTable=new byte[1024];
	int [] permutation=new int[1024];
	byte [] xorTable=new byte[1024];
	
	// Undoes the XOR and per-block (1024 bytes) permutation encoding, then drops the last 24 bytes of each block.
	public String decode(byte[] data) {
		int []buffer=new int[1024];
		int i,j,k,index,chunklen,datalen;
		datalen=data.length;
		for (i=1;i<=datalen;i++) {
			// Index is i mod 1024 with a 1-based i, so byte 0 takes entry 1 and byte 1023 takes
			// entry 0.
			index=i;
			while (index>=1024) {
				index-=1024;
			}
			data[i-1]^=xorTable[index];
		}
		for (i=0;i<datalen;i+=1024) {
			chunklen=datalen-i;
			if (chunklen>1024) {
				chunklen=1024;
			}
			j=0;
			// Keeps permutation entries below chunklen in their order, so a short last block swaps
			// only within its own positions.
			for (k=0;k<=1023;k++) {
				if (permutation[k]<chunklen) {
					buffer[j]=permutation[k];
					j++;
				}
			}
			// Swaps run from the last position down, reversing the order of a forward swap pass.
			while ((--chunklen)>=0) {
				byte b=data[chunklen+i];
				data[chunklen+i]=data[buffer[chunklen]+i];
				data[buffer[chunklen]+i]=b;
			}
		}
		for (i=1;i<=datalen;i++) {
			index=i;
			while (index>=1024) {
				index-=1024;
			}
			data[i-1]^=maskTable[index];
		}
		// One block per 1024 bytes or part, each losing 24; 2050 bytes give 3 blocks and 1978
		// bytes. Empty input gives a negative size and throws.
		byte[]decoded=new byte[datalen-(((datalen-1)/1024)*24+24)];j=0;
		for (k=0;k<datalen;k++) {
			i=k/1024*1024;
			chunklen=datalen-i;
			if (chunklen>1024) {
				chunklen=1024;
			}
			if (k<i+chunklen-24) {
				decoded[j++]=data[k];
			}
		}
		
		// Returned only if the runtime rejects the UTF-8 charset name.
		String s="error while decoding";
		try {
			s=new String(decoded,"UTF-8");
		} catch (UnsupportedEncodingException e) {}
		return s;
	}
	
}
