// Stand-in for the stencil's base activity: an AppCompatActivity with a plain toolbar on top of the
// content and the toolbar helpers the screens call.
package com.tuyasmart.stencil.base.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public abstract class BaseActivity extends AppCompatActivity {
    protected Toolbar mToolBar;
    private LinearLayout mToolbarRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSystemBarColor();
    }

    protected String getPageName() {
        return getClass().getSimpleName();
    }

    public void initSystemBarColor() {
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null, false));
    }

    @Override
    public void setContentView(View view) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mToolBar = new Toolbar(this);
        mToolbarRow = new LinearLayout(this);
        mToolBar.addView(mToolbarRow, new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (view.findViewById(com.tuyasmart.stencil.R.id.toolbar_title) == null) {
            // The toolbar's own title view, which screens look up by id.
            TextView title = new TextView(this);
            title.setId(com.tuyasmart.stencil.R.id.toolbar_title);
            mToolbarRow.addView(title);
        }
        root.addView(mToolBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        super.setContentView(root);
    }

    protected void initToolbar() {
        if (mToolBar != null) {
            mToolBar.setTitle(getTitle());
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (mToolBar != null) {
            mToolBar.setTitle(title);
        }
    }

    public Toolbar getToolBar() {
        return mToolBar;
    }

    /** Closes the screen. */
    public void finishActivity() {
        finish();
    }

    public void showToast(String text) {
        android.widget.Toast.makeText(this, text == null ? "" : text, android.widget.Toast.LENGTH_SHORT).show();
    }

    public void hideTitleBarLine() {
    }

    public void setDisplayHomeAsUpEnabled() {
        setDisplayHomeAsUpEnabled(v -> onBackPressed());
    }

    public void setDisplayHomeAsUpEnabled(View.OnClickListener listener) {
        setDisplayLeftFirstIcon(listener);
    }

    public void setDisplayLeftFirstIcon(View.OnClickListener listener) {
        if (mToolBar == null) {
            return;
        }
        mToolBar.setNavigationIcon(android.R.drawable.ic_media_previous);
        mToolBar.setNavigationContentDescription("back");
        mToolBar.setNavigationOnClickListener(listener);
    }

    public TextView setDisplayLeftTitle(View.OnClickListener listener) {
        return addToolbarText(listener, 0);
    }

    /** The toolbar's "Save" on the right; a caller may give it another text. */
    public TextView setDisplayRightRedSave(View.OnClickListener listener) {
        TextView save = addToolbarText(listener, -1);
        save.setText(com.tuyasmart.stencil.R.string.save);
        return save;
    }

    private TextView addToolbarText(View.OnClickListener listener, int index) {
        TextView textView = new TextView(this);
        textView.setPadding(16, 8, 16, 8);
        textView.setOnClickListener(listener);
        if (mToolbarRow != null) {
            mToolbarRow.addView(textView, index);
        }
        return textView;
    }
}
