package com.dalterex.app.core.modules.edog.model.slx;

/**
 * One request frame of the SLX e-dog: '$', '|', length (2 bytes, little-endian), command, payload,
 * XOR checksum of length..payload, '~'. The length counts itself, the command and the checksum with
 * the payload (payload + 4); an empty length argument means "compute it".
 */
public class SLXCommandData {

    private final byte cmd;
    private final byte[] len;
    private final byte[] payload;

    public SLXCommandData(byte cmd, byte[] len, byte[] payload) {
        this.cmd = cmd;
        this.len = len.length == 2 ? len
                : new byte[]{(byte) (payload.length + 4), (byte) ((payload.length + 4) >> 8)};
        this.payload = payload;
    }

    public byte[] getFinalByteArray() {
        byte[] frame = new byte[payload.length + 7];
        frame[0] = '$';
        frame[1] = '|';
        frame[2] = len[0];
        frame[3] = len[1];
        frame[4] = cmd;
        System.arraycopy(payload, 0, frame, 5, payload.length);
        byte sum = 0;
        for (int i = 2; i < frame.length - 2; i++) {
            sum ^= frame[i];
        }
        frame[frame.length - 2] = sum;
        frame[frame.length - 1] = '~';
        return frame;
    }
}
