/*
 * Drives a 20-key on-screen keyboard for arithmetic input. The constructor binds the TextViews
 * from the given view, labels each one, and registers this object as their click listener. onClick
 * maps the clicked view's id back to the same string that button displays (digits, operators,
 * comparison signs, an ellipsis and a delete label) and passes it to the KeyboardCircleListener.
 * Label text and the string sent on click are set separately, so a change to a key must be made in
 * both setListeners and onClick.
 */
package com.cyrevel.wisdom.presenter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrevel.wisdom.cloud.R;

public class ArithMeticKeyboardPresenter implements View.OnClickListener {

    /**
     * The twenty key fields are assigned by the generated ArithMeticKeyboardPresenter_ViewBinding
     * when ButterKnife.bind runs, and are null before that.
     */
    @BindView(R.id.keyboard_button1)
    TextView keyboardButton1;
    @BindView(R.id.keyboard_button2)
    TextView keyboardButton2;
    @BindView(R.id.keyboard_button3)
    TextView keyboardButton3;
    @BindView(R.id.keyboard_button4)
    TextView keyboardButton4;
    @BindView(R.id.keyboard_button5)
    TextView keyboardButton5;
    @BindView(R.id.keyboard_button6)
    TextView keyboardButton6;
    @BindView(R.id.keyboard_button7)
    TextView keyboardButton7;
    @BindView(R.id.keyboard_button8)
    TextView keyboardButton8;
    @BindView(R.id.keyboard_button9)
    TextView keyboardButton9;
    @BindView(R.id.keyboard_button10)
    TextView keyboardButton10;
    @BindView(R.id.keyboard_button11)
    TextView keyboardButton11;
    @BindView(R.id.keyboard_button12)
    TextView keyboardButton12;
    @BindView(R.id.keyboard_button13)
    TextView keyboardButton13;
    @BindView(R.id.keyboard_button14)
    TextView keyboardButton14;
    @BindView(R.id.keyboard_button15)
    TextView keyboardButton15;
    @BindView(R.id.keyboard_button16)
    TextView keyboardButton16;
    @BindView(R.id.keyboard_button17)
    TextView keyboardButton17;
    @BindView(R.id.keyboard_button18)
    TextView keyboardButton18;
    @BindView(R.id.keyboard_button19)
    TextView keyboardButton19;
    @BindView(R.id.keyboard_button20)
    TextView keyboardButton20;


    /**
     * May be null; every click branch checks it before calling, so a presenter without a listener
     * shows the keys but ignores taps.
     */
    private KeyboardCircleListener keyboardCircleListener;

    public ArithMeticKeyboardPresenter(View view, KeyboardCircleListener keyboardCircleListener) {
        this.keyboardCircleListener = keyboardCircleListener;
        // Binding must come before setListeners, which dereferences every key field and would
        // throw on null fields otherwise.
        ButterKnife.bind(this, view);
        setListeners();
    }

    /**
     * Sets the visible label of each key first and then attaches the shared click handler to all
     * twenty keys.
     */
    private void setListeners() {
        keyboardButton1.setText("1");
        keyboardButton2.setText("2");
        keyboardButton3.setText("3");
        keyboardButton4.setText("4");
        keyboardButton5.setText("5");
        keyboardButton6.setText("6");
        keyboardButton7.setText("7");
        keyboardButton8.setText("8");
        keyboardButton9.setText("9");
        // The tenth key is the zero key, so the layout order is 1–9 then 0, not 1–10.
        keyboardButton10.setText("0");
        keyboardButton11.setText("+");
        keyboardButton12.setText("-");
        keyboardButton13.setText("×");
        keyboardButton14.setText("÷");
        keyboardButton15.setText(".");
        // Keys 16 and 17 carry comparison signs, and 18 the equals sign, alongside the four
        // operators on keys 11–14.
        keyboardButton16.setText(">");
        keyboardButton17.setText("<");
        keyboardButton18.setText("=");
        keyboardButton19.setText("......");
        // The last key shows the delete label; the same text is what the listener receives for a
        // delete press.
        keyboardButton20.setText("删除");

        // Each key shares this one handler; onClick tells them apart by view id.
        keyboardButton1.setOnClickListener(this);
        keyboardButton2.setOnClickListener(this);
        keyboardButton3.setOnClickListener(this);
        keyboardButton4.setOnClickListener(this);
        keyboardButton5.setOnClickListener(this);
        keyboardButton6.setOnClickListener(this);
        keyboardButton7.setOnClickListener(this);
        keyboardButton8.setOnClickListener(this);
        keyboardButton9.setOnClickListener(this);
        keyboardButton10.setOnClickListener(this);
        keyboardButton11.setOnClickListener(this);
        keyboardButton12.setOnClickListener(this);
        keyboardButton13.setOnClickListener(this);
        keyboardButton14.setOnClickListener(this);
        keyboardButton15.setOnClickListener(this);
        keyboardButton16.setOnClickListener(this);
        keyboardButton17.setOnClickListener(this);
        keyboardButton18.setOnClickListener(this);
        keyboardButton19.setOnClickListener(this);
        keyboardButton20.setOnClickListener(this);

    }

    /**
     * Sends the string that the clicked key displays; for example, a tap on keyboard_button13
     * sends "×" and a tap on keyboard_button10 sends "0".
     */
    @Override
    public void onClick(View v) {
        // A view id outside the twenty keys matches no case, and the click is ignored.
        switch (v.getId()) {
            case R.id.keyboard_button1:
                if (keyboardCircleListener != null) {
                    keyboardCircleListener.keyboardCircleClick("1");
                }
                break;
            case R.id.keyboard_button2:
                if (keyboardCircleListener != null) {
                    keyboardCircleListener.keyboardCircleClick("2");
                }
                break;
            case R.id.keyboard_button3:
                if (keyboardCircleListener != null) {
                    keyboardCircleListener.keyboardCircleClick("3");
                }
                break;
            case R.id.keyboard_button4:
                if (keyboardCircleListener != null) {
                    keyboardCircleListener.keyboardCircleClick("4");
                }
                break;
            case R.id.keyboard_button5:
                if (keyboardCircleListener != null) {
                    keyboardCircleListener.keyboardCircleClick("5");
                }
                break;
            case R.id.keyboard_button6:
                if (keyboardCircleListener != null) {
                    keyboardCircleListener.keyboardCircleClick("6");
                }
                break;
            case R.id.keyboard_button7:
                if (keyboardCircleListener != null) {
                    keyboardCircleListener.keyboardCircleClick("7");
                }
                break;
            case R.id.keyboard_button8:
                if (keyboardCircleListener != null) {
                    keyboardCircleListener.keyboardCircleClick("8");
                }
                break;
            case R.id.keyboard_button9:
                if (keyboardCircleListener != null) {
                    keyboardCircleListener.keyboardCircleClick("9");
                }
                break;
            case R.id.keyboard_button10:
                if (keyboardCircleListener != null) {
                    // Matches the "0" label set for keyboard_button10 in setListeners.
                    keyboardCircleListener.keyboardCircleClick("0");
                }
                break;
            case R.id.keyboard_button11:
                if (keyboardCircleListener != null) {
                    keyboardCircleListener.keyboardCircleClick("+");
                }
                break;
            case R.id.keyboard_button12:
                if (keyboardCircleListener != null) {
                    keyboardCircleListener.keyboardCircleClick("-");
                }
                break;
            case R.id.keyboard_button13:
                if (keyboardCircleListener != null) {
                    keyboardCircleListener.keyboardCircleClick("×");
                }
                break;
            case R.id.keyboard_button14:
                if (keyboardCircleListener != null) {
                    keyboardCircleListener.keyboardCircleClick("÷");
                }
                break;
            case R.id.keyboard_button15:
                if (keyboardCircleListener != null) {
                    keyboardCircleListener.keyboardCircleClick(".");
                }
                break;
            case R.id.keyboard_button16:
                if (keyboardCircleListener != null) {
                    keyboardCircleListener.keyboardCircleClick(">");
                }
                break;
            case R.id.keyboard_button17:
                if (keyboardCircleListener != null) {
                    keyboardCircleListener.keyboardCircleClick("<");
                }
                break;
            case R.id.keyboard_button18:
                if (keyboardCircleListener != null) {
                    keyboardCircleListener.keyboardCircleClick("=");
                }
                break;
            case R.id.keyboard_button19:
                if (keyboardCircleListener != null) {
                    // Sends the six-dot ellipsis unchanged, the same string as the key label.
                    keyboardCircleListener.keyboardCircleClick("......");
                }
                break;
            case R.id.keyboard_button20:
                if (keyboardCircleListener != null) {
                    // Sends the delete label text itself, so the listener must compare against
                    // that exact string to handle deletion.
                    keyboardCircleListener.keyboardCircleClick("删除");
                }
                break;
        }
    }


    /**
     * Callback that receives the text of the pressed key, one call per tap.
     */
    public interface KeyboardCircleListener {
        void keyboardCircleClick(String viewStr);
    }
}
