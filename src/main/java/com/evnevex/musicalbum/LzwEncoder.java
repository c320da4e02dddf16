/*
 * Compresses an array of pixel bytes with variable-width LZW and writes the result as
 * length-prefixed blocks. encode writes the minimum code size byte, runs compress, then writes a
 * zero terminator. compress reads pixels through readInputByte and looks up each prefix and pixel
 * pair in an open-addressing hash table. It hands every output code to writeCode, which packs
 * codes least significant bit first, widens the code size as the table fills, and passes bytes to
 * addByte to be grouped into blocks. The table, the bit buffer and the block buffer are fields
 * shared by these methods.
 */
package com.evnevex.musicalbum;

import java.io.IOException;
import java.io.OutputStream;

class LzwEncoder {

	private static final int EOF = -1;
	private int imageWidth, imageHeight;
	private byte[] pixelData;
	private int minCodeSize;
	private int remaining;
	private int curPixel;

	LzwEncoder(int width,int height,byte[] pixels,int minCodeSize) {
		imageWidth=width;
		imageHeight=height;
		pixelData=pixels;
		// A minimum code size below 2 is raised to 2.
		this.minCodeSize=Math.max(2, minCodeSize);
	}

	int clearCode, EOFCode;

	void addByte(byte b,OutputStream stream) throws IOException {
		packetBuffer[bufferSize++]=b;
		// Flushing at 254 keeps each block length within one byte.
		if (bufferSize>=254)
			flushPacket(stream);
	}

	// Resets the code table and emits a clear code
	void clearBlock(OutputStream stream) throws IOException {
		clearHashTable(hashTableSize);
		// The two codes after the clear code are reserved for clear and EOF.
		freeCode=clearCode+2;
		// Makes writeCode drop back to the initial code width once the clear code is written.
		doClearCode=true;
		writeCode(clearCode,stream);
	}

	void clearHashTable(int size) {
		for (int i=0;i<size;++i)
			hashtable[i]=-1;
	}

	int initCodeSize;
	int maxBits=12;
	int hashTableSize=5003;
	int freeCode=0;
	int currentCode;
	int maxTableSize=1<<12;
	boolean doClearCode=false;

	int[] hashtable=new int[hashTableSize];
	int[] codetable=new int[hashTableSize];

	void compress(int initialCodeSize,OutputStream stream)
			throws IOException {
		this.initCodeSize=initialCodeSize;
		doClearCode=false;
		currentCode=this.initCodeSize;
		maxCode=maxCodeForBits(currentCode);
		// This parses as 1<<(initialCodeSize-1). encode passes minCodeSize+1, so a
		// minCodeSize of 8 gives clear 256, EOF 257, first free code 258 and 9-bit codes.
		clearCode=1<<initialCodeSize-1;
		EOFCode=clearCode+1;
		freeCode=clearCode+2;
		bufferSize=0;
		int prefix=readInputByte();
		int tshiftCodeSize=0;
		// Doubling from 5003 gives 10006, 20012 and 40024 before passing 65536, so the loop runs 4
		// times and the shift below is also 4.
		for (int fcode=hashTableSize;fcode<65536;fcode*=2)
			++tshiftCodeSize;
		int tshiftCodeSize2=8-tshiftCodeSize;
		int tsizeCode=hashTableSize;
		clearHashTable(tsizeCode);
		writeCode(clearCode,stream);
		int suffix;
		out:while ((suffix=readInputByte())!=EOF) {
			int v=suffix;
			// Puts the suffix above the 12 prefix bits, so every prefix and suffix pair gets its
			// own key.
			int fcode=(v<<maxBits)+prefix;
			// open-addressing lookup of the (prefix, suffix) pair
			int tindex=(v<<tshiftCodeSize2)^prefix;
			if (hashtable[tindex]==fcode) {
				prefix=codetable[tindex];
				continue;
			} else if (hashtable[tindex]>=0) {
				// Probes backward by this step, wrapping around at the start; index 0 uses a step
				// of 1.
				int tdisp=tsizeCode-tindex;
				if (tindex==0)
					tdisp=1;
				do {
					if ((tindex-=tdisp)<0)
						tindex+=tsizeCode;
					if (hashtable[tindex]==fcode) {
						prefix=codetable[tindex];
						continue out;
					}
				} while (hashtable[tindex]>=0);
			}
			// With no match, the longest known string is written and a new one starts from this
			// pixel.
			writeCode(prefix,stream);
			prefix=v;
			// Once 4096 codes exist, no new entries are added and a clear code resets the table
			// instead.
			if (freeCode<maxTableSize) {
				codetable[tindex]=freeCode++;
				hashtable[tindex]=fcode;
			} else
				clearBlock(stream);
		}
		writeCode(prefix,stream);
		writeCode(EOFCode,stream);
	}

	int[] masks={0x0000,0x0001,0x0003,0x0007,0x000F,0x001F,0x003F,0x007F,
			0x00FF,0x01FF,0x03FF,0x07FF,0x0FFF,0x1FFF,0x3FFF,0x7FFF,0xFFFF};

	int currentBits=0;
	int currentIntegerBuffer=0;
	int bufferSize;

	void encode(OutputStream stream) throws IOException {
		stream.write(minCodeSize);
		remaining=imageWidth*imageHeight;
		curPixel=0;
		compress(minCodeSize+1,stream);
		stream.write(0);
	}

	byte[] packetBuffer=new byte[256];

	void flushPacket(OutputStream stream) throws IOException {
		if (bufferSize>0) {
			stream.write(bufferSize);
			stream.write(packetBuffer,0,bufferSize);
			bufferSize=0;
		}
	}

	void writeCode(int code,OutputStream stream) throws IOException {
		// Keeps only the bits still pending and places the new code above them; currentCode holds
		// the code width in bits.
		currentIntegerBuffer&=masks[currentBits];
		if (currentBits>0)
			currentIntegerBuffer|=code<<currentBits;
		else
			currentIntegerBuffer=code;
		currentBits+=currentCode;
		while (currentBits>=8) {
			addByte((byte)(currentIntegerBuffer&0xFF),stream);
			currentIntegerBuffer>>=8;
			currentBits-=8;
		}
		// The width grows once freeCode passes the largest code for the current width, so 9 bits
		// become 10 when freeCode reaches 512, and at 12 bits it stops growing.
		if (freeCode>maxCode||doClearCode) {
			if (doClearCode) {
				currentCode=initCodeSize;
				maxCode=maxCodeForBits(currentCode);
				doClearCode=false;
			} else {
				++currentCode;
				if (currentCode==maxBits)
					maxCode=maxTableSize;
				else
					maxCode=maxCodeForBits(currentCode);
			}
		}
		if (code==EOFCode) {
			// After the EOF code, the leftover bits are padded into a final byte and the partial
			// block is flushed.
			while (currentBits>0) {
				addByte((byte)(currentIntegerBuffer&0xFF),stream);
				currentIntegerBuffer>>=8;
				currentBits-=8;
			}
			flushPacket(stream);
		}
	}

	int maxCode;

	final int maxCodeForBits(int bits) {
		return (1<<bits)-1;
	}

	private int readInputByte() {
		if (remaining==0)
			return EOF;
		--remaining;
		// Returns a value from 0 to 255; the array must hold at least width times height bytes.
		return pixelData[curPixel++]&0xFF;		
	}
}
