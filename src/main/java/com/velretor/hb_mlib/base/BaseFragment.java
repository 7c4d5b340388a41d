package com.velretor.hb_mlib.base;

import android.support.v4.app.Fragment;

/**
 * Fragment的基类.
 */
public class BaseFragment extends Fragment {
}
