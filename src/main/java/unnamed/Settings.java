/*
 * A single static flag, readable and writable from anywhere in the package.
 */
package unnamed;

public final class Settings {

    /**
     * 开关状态：默认开启状态
     */
    public static boolean enabled = true;
}
