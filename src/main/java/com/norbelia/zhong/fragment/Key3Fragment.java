package com.norbelia.zhong.fragment;

import com.norbelia.zhong.R;

/**
 * Third page of tags on the home screen.
 */
public class Key3Fragment extends Key1Fragment {
    {
        keyNames = new String[]{"服饰", "旅行", "礼物", "其他"};
        keyPics = new int[]{R.drawable.ic_clothes, R.drawable.ic_travel, R.drawable.ic_gift, R.drawable.ic_other};
    }
}
