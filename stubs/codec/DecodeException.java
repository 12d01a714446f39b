// Stand-in for the Play Licensing library (not the real library): Base64DecoderException.
// StringDecoder never throws it.
package codec;

public class DecodeException extends Exception {
}
