/*
 * Stand-in for ButterKnife's runtime (served only as an Android archive): what bind returns.
 */
package butterknife;

public interface Unbinder {
    void unbind();
}
