package com.dalterex.app.core.modules.edog.model.sad;

/**
 * One request frame of the SAD e-dog: 0x7E, command, length (2 bytes, big-endian, as given),
 * payload, XOR checksum of command..payload, 0x7E.
 */
public class SADCommandData {

    private final byte cmd;
    private final byte[] len;
    private final byte[] payload;

    public SADCommandData(byte cmd, byte[] len, byte[] payload) {
        this.cmd = cmd;
        this.len = len;
        this.payload = payload;
    }

    public byte[] getFinalByteArray() {
        byte[] frame = new byte[payload.length + 6];
        frame[0] = 0x7E;
        frame[1] = cmd;
        frame[2] = len[0];
        frame[3] = len[1];
        System.arraycopy(payload, 0, frame, 4, payload.length);
        byte sum = 0;
        for (int i = 1; i < frame.length - 2; i++) {
            sum ^= frame[i];
        }
        frame[frame.length - 2] = sum;
        frame[frame.length - 1] = 0x7E;
        return frame;
    }
}
