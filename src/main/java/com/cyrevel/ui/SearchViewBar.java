/*
 * Wraps an already inflated search bar layout: it finds the edit field, clear icon and cancel
 * label, and turns their events into calls on two optional listeners. Text changes show or hide
 * the clear icon and report an empty field. Enter hides the keyboard and reports the trimmed
 * query, and the cancel label reports a cancel. Touches on the field go through a GestureDetector,
 * whose onDown tells the soft-input listener the field was pressed; losing focus tells that
 * listener to treat the keyboard as hidden. Either listener may be null, and every call site
 * checks before use.
 */
package com.cyrevel.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrevel.wisdom.cloud.R;

public class SearchViewBar implements GestureDetector.OnGestureListener {

    private View mContainer;

    /**
     * Created with this object as its listener, so each touch on the edit field ends up in onDown
     * and the other gesture methods below.
     */
    private GestureDetector mGestureDetector = new GestureDetector(this);
    private SearchTextWatcher mSearchTextWatcher;// 文本监听
    private SearchViewCallBack mSearchViewCallBack;

    private EditText searchEdit;
    private ImageView deleteIcon;
    private TextView searchViewCancel;

    private Context context;
    private OnSoftInputModeClickListener onSoftInputModeClickListener;

    public SearchViewBar(Context context, View mContainer) {
        this.context = context;
        this.mContainer = mContainer;

        // The container must hold these three ids, because initListener uses all three views
        // without a null check.
        searchEdit = (EditText) mContainer.findViewById(R.id.search_view_edit);
        deleteIcon = (ImageView) mContainer.findViewById(R.id.search_view_delete);
        searchViewCancel = (TextView) mContainer.findViewById(R.id.search_view_cancel);

        initListener();

    }

    /**
     * A view keeps only one focus listener, so this replaces the one installed in initListener,
     * and onHideSoftInputMode is then no longer called on focus loss.
     */
    public void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
        searchEdit.setOnFocusChangeListener(onFocusChangeListener);
    }

    public void setText(String keyWord) {
        searchEdit.setText(keyWord);
    }

    public void setTextHint(String textHint) {
        searchEdit.setHint(textHint);
    }

    /**
     * Emptying the field runs the text watcher, so the clear icon is hidden and OnEmptySearchText
     * is reported.
     */
    public void clearData() {
        searchEdit.setText("");
    }

    public void clearFocus() {
        searchEdit.clearFocus();
    }

    private void initListener() {
        mSearchTextWatcher = new SearchTextWatcher();
        searchEdit.addTextChangedListener(mSearchTextWatcher);

        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only the loss of focus is reported; gaining focus does nothing here.
                if (!hasFocus && onSoftInputModeClickListener != null) {
                    onSoftInputModeClickListener.onHideSoftInputMode();
                }
            }
        });

        searchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns the detector's result. Because onDown returns false, the down event is
                // not consumed, and the EditText still handles the touch itself, including focus
                // and cursor placement.
                return mGestureDetector.onTouchEvent(event);
            }
        });

        searchViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSearchViewCallBack != null) {
                    mSearchViewCallBack.OnCancel();
                }
            }
        });

        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                boolean ret = false;
                // Only ACTION_DOWN is handled, so one Enter press starts one search; the matching
                // up event falls through and returns false.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    hideSoftInputFromWindow();
                    //执行搜索回调
                    String searchKey = searchEdit.getText().toString().trim();
                    if (mSearchViewCallBack != null) {
                        mSearchViewCallBack.OnSearch(searchKey);
                    }
                    ret = true;
                }
                return ret;
            }
        });

        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text already runs afterTextChanged, which reports
                // OnEmptySearchText, so on this path the callback gets that call once from the
                // watcher and once below.
                searchEdit.setText("");
                if (mSearchViewCallBack != null) {
                    mSearchViewCallBack.OnEmptySearchText();
                }
            }
        });
    }

    public void setOnSoftInputModeClickListener(OnSoftInputModeClickListener onSoftInputModeClickListener) {
        this.onSoftInputModeClickListener = onSoftInputModeClickListener;
    }

    public void setSearchViewCallBack(SearchViewCallBack mSearchViewCallBack) {
        this.mSearchViewCallBack = mSearchViewCallBack;
    }

    public void hideSoftInputFromWindow() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The field's window token identifies the window whose keyboard is closed; flag 0 requests
        // no special hide behaviour.
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0); //隐藏键盘
    }


    @Override
    public boolean onDown(MotionEvent e) {

        if (onSoftInputModeClickListener != null) {
            onSoftInputModeClickListener.onSoftInputModeClick();
        }

        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    private class SearchTextWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Checked after every edit, including programmatic setText calls such as clearData.
            if (s.length() > 0) {
                deleteIcon.setVisibility(View.VISIBLE);
            } else {
                deleteIcon.setVisibility(View.GONE);
                if (mSearchViewCallBack != null) {
                    mSearchViewCallBack.OnEmptySearchText();
                }
            }
        }
    }

    public interface SearchViewCallBack {

        void OnSearch(String searchText);//按下搜索键调用的方法

        void OnCancel();//按下取消键调用的方法

        void OnEmptySearchText();//搜索框为空时调用的方法

    }

    /**
     * onSoftInputModeClick comes from onDown on any touch of the field, and onHideSoftInputMode
     * from the field losing focus.
     */
    public interface OnSoftInputModeClickListener {
        void onSoftInputModeClick();

        void onHideSoftInputMode();
    }

}
