// Stand-in for Minecraft's packet buffer, over a netty ByteBuf.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;

public class RegistryFriendlyByteBuf {
    private final ByteBuf source;

    public RegistryFriendlyByteBuf(ByteBuf source) { this.source = source; }

    public void writeBoolean(boolean value) { this.source.writeBoolean(value); }

    public boolean readBoolean() { return this.source.readBoolean(); }

    /** Seven bits a byte, lowest first; the high bit says another byte follows. */
    public void writeVarInt(int value) {
        while ((value & ~0x7F) != 0) { this.source.writeByte(value & 0x7F | 0x80); value >>>= 7; }
        this.source.writeByte(value);
    }

    public int readVarInt() {
        int value = 0;
        int shift = 0;
        byte b;
        do { b = this.source.readByte(); value |= (b & 0x7F) << shift; shift += 7; } while ((b & 0x80) != 0);
        return value;
    }

    /** The length of the UTF-8 bytes as a VarInt, then the bytes. */
    public void writeUtf(String value) { byte[] bytes = value.getBytes(StandardCharsets.UTF_8); this.writeVarInt(bytes.length); this.source.writeBytes(bytes); }

    public String readUtf() { return this.source.readCharSequence(this.readVarInt(), StandardCharsets.UTF_8).toString(); }
}
