// Stand-in for the Play Licensing library (not the real library): AESObfuscator. No answer is ever
// stored, so there is nothing to obfuscate.
package license;

public final class LicenseParams {
    public LicenseParams(byte[] salt, String packageName, String deviceId) {
    }
}
