/*
 * Two lowercase hex digits per byte, high half first, so the text is twice the byte count.
 */
package request;

public final class HexEncoder {

    private HexEncoder() {
    }

    /**
     * @param bytes 字节
     * @return 小写十六进制文本
     */
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xf drops the sign extension of the shift: byte -1 gives "ff", byte 10
            // gives "0a".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
