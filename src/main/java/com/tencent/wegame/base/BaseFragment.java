package com.tencent.wegame.base;

import androidx.fragment.app.Fragment;

/** The fragments' base. */
public class BaseFragment extends Fragment {
}
