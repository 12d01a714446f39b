// Stand-in for the Play Licensing library (not the real library): its Base64 decoder. It decodes
// nothing: the code's hidden strings stay hidden, and the bytes of the input come back unchanged.
package codec;

public final class StringDecoder {
    public static byte[] decode(String s) throws DecodeException {
        // Returns the raw bytes, where the library Base64-decodes them.
        return s.getBytes();
    }
}
