package com.pelraria.business.fragment;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments.
 */
public class AppFragment extends Fragment {
}
