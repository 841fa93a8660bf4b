/*
 * Makes a row of up to six TextView children act as one code field. The layout itself accepts
 * input from the input method, asks for a phone keypad, and puts each typed character into the
 * first empty child. A delete key clears the last filled child. onLayout collects the children
 * into mListCode on every layout pass, so getText and the input connection depend on a layout
 * having happened first. getText joins the children's text in order.
 */
package com.norlatro.layout.widget;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class InputPasswdCodeLayout extends LinearLayout {
    /**
     * Stays null until the first onLayout, and getText, commitText and sendKeyEvent all read its
     * size.
     */
    private ArrayList<TextView> mListCode;

    public InputPasswdCodeLayout(Context context) {
        super(context);
    }

    public InputPasswdCodeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputPasswdCodeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public InputPasswdCodeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    public String getText() {
        String code = "";
        for (int i = 0; i < mListCode.size(); i++) {
            // Empty children add nothing, so boxes holding "1", "2" and "" give "12".
            code += mListCode.get(i).getText().toString();
        }
        return code;
    }


    @Override
    public boolean onCheckIsTextEditor() {
        // Returning true lets the input method connect to this layout even though it is not a text
        // view.
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        //设置显示方式 这里用到了常量禁止输入法的全屏提取界面
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        //设置输入方式  这里是电话号码键盘   键盘具体样式是定义在 Android.text.InputType中的常量
        outAttrs.inputType = InputType.TYPE_CLASS_PHONE;
        // With fullEditor false the connection has no editable buffer of its own, so text reaches
        // the boxes only through commitText and sendKeyEvent below.
        return new MyInputConnection(this, false);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        try {
            // The list is rebuilt from scratch on every pass. A child that is not a TextView
            // throws ClassCastException, which is caught and logged, leaving only the children
            // added before it.
            mListCode = new ArrayList<TextView>();

            // getChildAt returns null past the last child, so fewer than six children give a
            // shorter list; children after index 5 are ignored.
            TextView tv = (TextView) this.getChildAt(0);
            if (tv != null) {
                tv.setInputType(InputType.TYPE_CLASS_PHONE);
                mListCode.add(tv);
            }
            TextView tv1 = (TextView) this.getChildAt(1);
            if (tv1 != null) {
                tv1.setInputType(InputType.TYPE_CLASS_PHONE);
                mListCode.add(tv1);
            }
            TextView tv2 = (TextView) this.getChildAt(2);
            if (tv2 != null) {
                tv2.setInputType(InputType.TYPE_CLASS_PHONE);
                mListCode.add(tv2);
            }
            TextView tv3 = (TextView) this.getChildAt(3);
            if (tv3 != null) {
                tv3.setInputType(InputType.TYPE_CLASS_PHONE);
                mListCode.add(tv3);
            }
            TextView tv4 = (TextView) this.getChildAt(4);
            if (tv4 != null) {
                tv4.setInputType(InputType.TYPE_CLASS_PHONE);
                mListCode.add(tv4);
            }

            TextView tv5 = (TextView) this.getChildAt(5);
            if (tv5 != null) {
                tv5.setInputType(InputType.TYPE_CLASS_PHONE);
                mListCode.add(tv5);
            }
        } catch (Exception e) {
            Log.e("InputPasswdCodeLayout", "init fali：子控件异常");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //主动弹出键盘
            InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Every press forces the keyboard to toggle, even if it is already open.
            imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
        }
        return super.onTouchEvent(event);
    }

    class MyInputConnection extends BaseInputConnection {
        public MyInputConnection(View targetView, boolean fullEditor) {
            super(targetView, fullEditor);
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            // An empty commit is accepted and changes nothing.
            if (TextUtils.isEmpty(text)) {
                return true;
            }
            String text1 = text.toString().replace(" ", "");

            // Spaces are removed and the text is cut to the number of boxes; with six boxes, "12
            // 345 678" becomes "12345678" and then "123456".
            if (text1.length() > mListCode.size()) {
                text1 = text1.substring(0, mListCode.size());
            }

            for (int ii=0; ii < text1.length(); ii++) {
                // Each character fills the first empty box. When every box is full, no box matches
                // and the character is dropped.
                for (int i = 0; i < mListCode.size(); i++) {

                    if (TextUtils.isEmpty(mListCode.get(i).getText().toString())) {
                        mListCode.get(i).setText(String.valueOf(text1.charAt(ii)));
                        break;
                    }
                }
            }
            //刷新界面
            InputPasswdCodeLayout.this.postInvalidate();
            return true;
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // Reports success without deleting anything; deletion is handled only as KEYCODE_DEL
            // in sendKeyEvent.
            return true;
        }

        @Override
        public boolean finishComposingText() {
            return true;
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            Log.d("tag", "sendKeyEvent:KeyCode=" + event.getKeyCode());
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {

                    // Walks from the end and clears only the last non-empty box on each key-down.
                    for (int i = mListCode.size() - 1; i >= 0; i--) {
                        if (!TextUtils.isEmpty(mListCode.get(i).getText().toString())) {
                            mListCode.get(i).setText("");
                            break;
                        }
                    }
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    //隐藏键盘
                    InputMethodManager imm = (InputMethodManager) getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindowToken(), 0);
                }
            }
            // Every key event, including key-up events and other keys, is reported as handled.
            InputPasswdCodeLayout.this.postInvalidate();
            return true;
        }

    }

}
