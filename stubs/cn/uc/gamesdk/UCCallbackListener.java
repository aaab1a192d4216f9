/* Stand-in for the UC game SDK's callback (the sign-in and billing SDK is not rebuilt). */
package cn.uc.gamesdk;

public interface UCCallbackListener<T> {
    void callback(int code, T data);
}
