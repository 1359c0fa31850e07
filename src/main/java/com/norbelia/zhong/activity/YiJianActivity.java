/*
 * Shows a feedback form: a toolbar with an up arrow and the title 意见反馈, a text field and a submit
 * button. Empty or whitespace-only text shows an error toast and keeps the screen open. Any other
 * text shows a thanks toast and closes the screen. None of the code shown here sends or stores the
 * text.
 */
package com.norbelia.zhong.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbelia.zhong.R;
import com.norbelia.zhong.utils.XToast;

public class YiJianActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_menu_title)
    TextView toolbarMenuTitle;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.et_idea)
    EditText etIdea;
    @BindView(R.id.bt_submit)
    Button btSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yi_jian);
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {
        setSupportActionBar(toolbar);
        // The toolbar's own title is hidden so that toolbarTitle shows the text. The up arrow is
        // delivered as android.R.id.home to onOptionsItemSelected.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbarTitle.setText("意见反馈");
    }

    @OnClick(R.id.bt_submit)
    public void onViewClicked() {
        // Trimming makes input of spaces only count as empty.
        String trim = etIdea.getText().toString().trim();

        if (TextUtils.isEmpty(trim)){
            XToast.error("请输入投诉或建议");
        }else{
            XToast.success("感谢您的反馈!");
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
