package lib.sdk.res;

/** Shared animations, read as R.anim_fragment_alpha_in. */
public final class R {
    public static final int anim_fragment_alpha_in = com.tencent.wegame.R.anim.fragment_alpha_in;
    public static final int anim_fragment_alpha_out = com.tencent.wegame.R.anim.fragment_alpha_out;
}
