/* Stand-in for the UC game SDK's exception of this name (the sign-in and billing SDK is not rebuilt). */
package cn.uc.gamesdk;

public class UCFloatButtonCreateException extends Exception {
    public UCFloatButtonCreateException(String message) {
        super(message);
    }
}
