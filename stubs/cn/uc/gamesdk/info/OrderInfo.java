/* Stand-in for the UC game SDK's paid order (the sign-in and billing SDK is not rebuilt); the
 * billing stand-in never makes one. */
package cn.uc.gamesdk.info;

public class OrderInfo {
}
