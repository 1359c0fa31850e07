package com.norbelia.zhong.fragment;

import com.norbelia.zhong.R;

/**
 * Second page of tags on the home screen.
 */
public class Key2Fragment extends Key1Fragment {
    {
        keyNames = new String[]{"住房", "医疗", "教育", "通讯"};
        keyPics = new int[]{R.drawable.ic_house, R.drawable.ic_medical, R.drawable.ic_education, R.drawable.ic_phone};
    }
}
