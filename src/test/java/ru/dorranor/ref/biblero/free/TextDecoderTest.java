/*
 * Checks that TextDecoder returns each block's text without its lead byte and its 23 fill bytes,
 * and that it applies its public tables.
 */
package ru.dorranor.ref.biblero.free;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class TextDecoderTest {
	
	// The 23 bytes that end each block after its text.
	static final String FILL = "-----------------------";
	
	@Test
	public void decodesTextOfEachBlock() {
		// With '#' and FILL this makes a 1024-byte block, so "#fin ж" starts a second block.
		String a = String.format("%1000s", "").replace(' ', 'a');
		byte[] in = ("#" + a + FILL + "#fin ж" + FILL).getBytes(StandardCharsets.UTF_8);
		assertEquals(a + "fin ж", new TextDecoder().decode(in));
	}
	
	@Test
	public void xorsByteNOfEachBlockWithEntryNPlusOne() {
		TextDecoder d = new TextDecoder();
		// Entry 1023 stays 0, so bytes 0 and 1023 of a full block swap.
		for (int k = 0; k < 1023; k++) {
			d.permutation[k] = k;
		}
		d.xorTable[0] = 1;
		d.maskTable[2] = 3;
		byte[] in = new byte[1024 + 26];
		Arrays.fill(in, (byte) 'a');
		String s = d.decode(in);
		// 'a' is 0x61, so XOR with 1 gives 0x60 '`' and XOR with 3 gives 0x62 'b'.
		assertEquals("`ba", s.substring(0, 3));
		assertEquals("ab", s.substring(1000));
	}
	
	@Test
	public void shortBlockSkipsPermutationEntriesFromItsLength() {
		TextDecoder d = new TextDecoder();
		// The block is 26 bytes ('#', two letters, FILL), so this entry equals its length.
		d.permutation[0] = 26;
		assertEquals("ab", d.decode(("#ab" + FILL).getBytes(StandardCharsets.UTF_8)));
	}
	
}
