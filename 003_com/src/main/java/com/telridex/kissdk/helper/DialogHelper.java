/*
 * Offers static helpers that show common dialogs: color, date and time pickers, confirm dialogs,
 * custom-view and text input dialogs, a policy dialog and the quick-setting dialog. Each hands the
 * result to a caller callback that may be null. The embedded password keypad is the one stateful
 * part. It stores the inflated keypad in a static field that its listeners, deleteLastChar and the
 * delayed hint-hiding task all read. Because of this, only the most recently shown keypad is the
 * one these act on. The pickers parse their default text first and then format the chosen values
 * back into the target TextView.
 */
package com.telridex.kissdk.helper;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.telridex.kirinsignage.R;
import com.telridex.kissdk.BitmapCallback;
import com.telridex.kissdk.dlg.ColorPickerDialog;
import com.telridex.kissdk.dlg.QuicklySettingDialog;
import com.telridex.kissdk.utils.ByteUtils2;
import com.telridex.kissdk.utils.SystemUtil;
import melvirex.Core.ResultCallback;

/**
 * 对话框帮助类，封装常用对话框显示逻辑。
 */
public class DialogHelper {
    // 密码键盘中当前显示的输入布局视图引用
    private static View inputView;

    // 主线程Handler，所有键盘共用，以便取消尚未执行的隐藏任务
    private static final Handler hintHandler = new Handler(Looper.getMainLooper());

    // 延迟隐藏密码输入提示的任务
    private static Runnable hideHintRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads the static field when it fires, so it hides the hint in whichever keypad was
            // shown last. If no keypad has been shown, it does nothing.
            if (inputView != null) {
                View editTextHint = inputView.findViewById(R.id.editTextHint);
                if (editTextHint != null) {
                    editTextHint.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * 删除密码输入框中的最后一个字符（退格操作）。
     */
    public static void deleteLastChar() {
        // Does nothing until a keypad has been shown. After OK, only the parent is hidden, so the
        // field still points at that keypad.
        if (inputView == null) return;

        TextView textView = inputView.findViewById(R.id.editTextPasswd);
        String text = textView.getText().toString();
        // Returning on empty text avoids substring with an end of -1. Otherwise one character is
        // dropped, e.g. "123" becomes "12".
        if (text.isEmpty()) return;

        text = text.substring(0, text.length() - 1);
        textView.setText(text);
    }

    /**
     * 显示颜色选择对话框。
     *
     * @param context        上下文
     * @param clickTarget    需要更新背景颜色的目标视图
     * @param defColor       默认颜色值（ARGB或RGB，alpha将被忽略）
     * @param resultCallback 选色结果回调
     */
    public static void showColorPicker(Context context, final View clickTarget, int defColor, final ResultCallback resultCallback) {
        // ORing with 0xff000000 forces full opacity for the initial color, e.g. 0x00336699 becomes
        // 0xff336699.
        ColorPickerDialog dialog = new ColorPickerDialog(context, defColor | 0xff000000, "ColorPicker", new ColorPickerDialog.ColorPickedListener() {
            @Override
            public void onColorPicked(int color) {
                // 将选择的颜色应用到目标视图背景
                clickTarget.setBackgroundColor(color | 0xff000000);
                // 保存RGB值(不含alpha)到视图tag中，方便后续读取
                clickTarget.setTag(color & 0xffffff);
                // The tag holds an Integer with the alpha cleared, e.g. picked 0x80ff0000 gives
                // tag 0xff0000 and an opaque red background. The callback receives the target view
                // so the caller can read the tag.
                if (resultCallback != null)
                    resultCallback.onResult(clickTarget);
            }
        });
        dialog.show();
    }

    /**
     * 显示日期选择对话框。
     *
     * @param context        上下文
     * @param textview       要更新日期文本的TextView
     * @param defDate        默认日期，格式：yyyy-MM-dd
     * @param resultCallback 选择结果回调
     */
    public static void showDatePicker(Context context, final TextView textview, String defDate, final ResultCallback resultCallback) {
        // defDate must not be null, because split is called on it directly.
        String strDate = defDate;
        String[] sort = strDate.split("-");
        // The year, month and day defaults apply when fewer than three parts exist. Each part is
        // also passed to parseIntOr with the same default.
        int year = 2018, month = 9, day = 1;

        if (sort != null && sort.length >= 3) {
            year = SystemUtil.parseIntOr(sort[0], 2018);
            month = SystemUtil.parseIntOr(sort[1], 9);
            day = SystemUtil.parseIntOr(sort[2], 1);
        }

        // The picker takes a zero-based month, so month - 1 is passed, e.g. a month part "3" opens
        // on picker month 2. On set, the month is shifted back and month and day are zero-padded
        // to two digits, e.g. picker month 0 and day 7 give "-01-07".
        DatePickerDialog datePicker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                // 注意：DatePickerDialog的月份从0开始，需要加1后显示
                textview.setText(year + "-" + ByteUtils2.padLeft("" + (monthOfYear + 1), 2, '0')
                        + "-" + ByteUtils2.padLeft("" + dayOfMonth, 2, '0'));
                if (resultCallback != null)
                    resultCallback.onResult(textview);
            }
        }, year, month - 1, day);

        datePicker.show();
    }

    /**
     * 显示快速设置对话框。
     *
     * @param context        上下文
     * @param bitmapCallback 设置完成后的回调
     */
    public static void showQuicklySettingDialog(Context context, final BitmapCallback bitmapCallback) {
        QuicklySettingDialog dialog;
        // Forwards the dialog's OK or Cancel flag to the caller as a boxed Boolean.
        dialog = new QuicklySettingDialog(context, new QuicklySettingDialog.SetListener() {
            @Override
            public void onSet(boolean ok) {
                if (bitmapCallback != null) {
                    bitmapCallback.onResult(ok);
                }
            }
        });

        dialog.show();
    }

    /**
     * 显示时间选择对话框。
     *
     * @param context        上下文
     * @param textview       要更新时间文本的TextView
     * @param defTime        默认时间，格式：HH:mm
     * @param resultCallback 选择结果回调
     */
    public static void showTimePicker(Context context, final TextView textview, String defTime, final ResultCallback resultCallback) {
        String strTime = defTime;
        // defTime must not be null. Fewer than two parts leave hour and minute at 0.
        String[] sort = strTime.split(":");
        int hour = 0, minute = 0;

        if (sort != null && sort.length >= 2) {
            hour = SystemUtil.parseIntOr(sort[0], 0);
            minute = SystemUtil.parseIntOr(sort[1], 0);
        }

        // Opens in 24-hour mode. The chosen values are zero-padded, e.g. hour 7 and minute 5 give
        // "07:05".
        final TimePickerDialog timePicker = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                textview.setText(ByteUtils2.padLeft(hourOfDay + "", 2, '0') + ":" + ByteUtils2.padLeft(minute + "", 2, '0'));
                if (resultCallback != null)
                    resultCallback.onResult(textview);
            }
        }, hour, minute, true);

        timePicker.show();
    }

    /**
     * 显示确认对话框（简化版，带取消）。
     *
     * @param context 上下文
     * @param title   对话框标题
     * @param msg     消息内容
     * @param onOkLsn 确定按钮点击监听
     */
    public static void showConfirmDialog(Context context, String title, String msg, final View.OnClickListener onOkLsn) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);
        builder.setTitle(title);
        builder.setPositiveButton(context.getResources().getText(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog closes before the listener runs, and the listener is called with a
                // null view, so it must not use its argument.
                dialog.dismiss();
                if (onOkLsn != null)
                    onOkLsn.onClick(null);
            }
        });
        builder.setNegativeButton(context.getResources().getText(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only closes the dialog here; use showConfirmCancelDialog to be notified
                // of it.
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 显示确认对话框（带取消回调）。
     *
     * @param context 上下文
     * @param title   对话框标题
     * @param msg     消息内容
     * @param onOkLsn 确定按钮点击监听
     * @param onCalLsn 取消按钮点击监听
     */
    public static void showConfirmCancelDialog(Context context, String title, String msg,
                                               final View.OnClickListener onOkLsn, final View.OnClickListener onCalLsn) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);
        builder.setTitle(title);
        builder.setPositiveButton(context.getResources().getText(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closed first, then the OK listener is called with a null view argument.
                dialog.dismiss();
                if (onOkLsn != null)
                    onOkLsn.onClick(null);
            }
        });
        builder.setNegativeButton(context.getResources().getText(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Closed first, then the cancel listener is called with a null view argument.
                if (onCalLsn != null)
                    onCalLsn.onClick(null);
            }
        });
        builder.create().show();
    }

    /**
     * 显示自定义视图输入对话框。
     *
     * @param context        上下文
     * @param title          对话框标题
     * @param resultCallback 确定后的回调，参数为输入视图(View)
     * @param layoutId       自定义布局的资源ID
     * @return 创建的AlertDialog实例，如果创建失败则返回null
     */
    public static AlertDialog showInputViewDialog(Context context, String title, final BitmapCallback resultCallback, int layoutId) {
        final View view = View.inflate(context, layoutId, null);
        // Returns null without showing anything if inflation yields no view.
        if (view == null) return null;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setView(view);
        builder.setPositiveButton(context.getResources().getText(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The callback receives the inflated view, so the caller reads its own fields by
                // id. The returned dialog lets the caller dismiss it early.
                if (resultCallback != null)
                    resultCallback.onResult(view);
            }
        });
        builder.setNegativeButton(context.getResources().getText(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        return alertDialog;
    }

    /**
     * 显示文本输入对话框。
     *
     * @param context   上下文
     * @param title     对话框标题
     * @param hint      对话框消息内容
     * @param listener  确定后的回调，参数为输入的文本
     * @param inputType 输入类型（如 InputType.TYPE_CLASS_TEXT、TYPE_TEXT_VARIATION_PASSWORD 等）
     * @param def       默认输入的文本
     * @return 创建的AlertDialog实例
     */
    public static AlertDialog showTextInputDialog(Context context, String title, String hint,
                                                  final BitmapCallback listener, final int inputType, final String def) {
        final EditText editText = new EditText(context);
        editText.setInputType(inputType);
        // A null or empty default leaves the field blank.
        if (def != null && !def.isEmpty())
            editText.setText(def);

        // 密码输入类型时设置密码遮罩
        if (inputType == android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD) {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(hint);
        builder.setView(editText);
        builder.setPositiveButton(context.getResources().getText(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The text is passed untrimmed, and an empty string is still delivered to the
                // listener.
                String s = editText.getText().toString();
                if (listener != null) {
                    listener.onResult(s);
                }
            }
        });
        builder.setNegativeButton(context.getResources().getText(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alDlg = builder.create();
        alDlg.show();

        return alDlg;
    }

    /**
     * 显示密码键盘输入视图（嵌入式键盘，而非弹窗）。
     * 点击确定后，键盘视图会被移除，密码通过回调返回。
     *
     * @param context   上下文
     * @param parent    键盘视图将被添加到的父容器
     * @param resultCallback 输入完成后的回调，参数为输入的密码字符串
     * @return 键盘视图实例，如果加载失败则返回null
     */
    public static View showPasswordKeypad(Context context, final ViewGroup parent, final BitmapCallback resultCallback) {
        // Replaces the static reference on every call. Listeners from an earlier keypad also read
        // this field, so they then act on the newest keypad.
        inputView = View.inflate(context, R.layout.input_passwd, null);
        if (inputView == null) return null;

        // 数字键点击监听：将数字追加到密码框
        View.OnClickListener ocl = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView txt = inputView.findViewById(R.id.editTextPasswd);
                String tag = (String) view.getTag();
                // Appends the pressed button's tag, so every digit button needs a String tag in
                // the layout, e.g. "12" plus tag "3" gives "123".
                txt.setText(txt.getText() + tag);
            }
        };

        final TextView txt = inputView.findViewById(R.id.editTextPasswd);
        txt.setText("");
        txt.requestFocus();

        // 绑定0-9数字键的点击事件
        inputView.findViewById(R.id.button0).setOnClickListener(ocl);
        inputView.findViewById(R.id.button1).setOnClickListener(ocl);
        inputView.findViewById(R.id.button2).setOnClickListener(ocl);
        inputView.findViewById(R.id.button3).setOnClickListener(ocl);
        inputView.findViewById(R.id.button4).setOnClickListener(ocl);
        inputView.findViewById(R.id.button5).setOnClickListener(ocl);
        inputView.findViewById(R.id.button6).setOnClickListener(ocl);
        inputView.findViewById(R.id.button7).setOnClickListener(ocl);
        inputView.findViewById(R.id.button8).setOnClickListener(ocl);
        inputView.findViewById(R.id.button9).setOnClickListener(ocl);

        // 清除按钮：清空密码框
        inputView.findViewById(R.id.buttonClear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView txt = inputView.findViewById(R.id.editTextPasswd);
                txt.setText("");
            }
        });

        // 确定按钮：关闭键盘并回调输入的密码
        inputView.findViewById(R.id.buttonOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final TextView txt = inputView.findViewById(R.id.editTextPasswd);

                // 隐藏键盘父容器
                parent.setVisibility(View.GONE);
                if (resultCallback != null)
                    resultCallback.onResult(txt.getText().toString());
            }
        });

        // 延迟2秒后自动隐藏提示文字
        final Handler handler = hintHandler;
        // Cancelling any pending hide first restarts the 2000 ms countdown, e.g. keypads shown at
        // 0 s and 1.5 s hide the hint at 3.5 s rather than at 2 s.
        handler.removeCallbacks(hideHintRunnable);
        handler.postDelayed(hideHintRunnable, 2000);

        // 将键盘视图添加到父容器中
        parent.removeAllViews();
        parent.addView(inputView);
        return inputView;
    }

    /**
     * 显示隐私政策对话框。
     *
     * @param context        上下文
     * @param title          对话框标题
     * @param policy         隐私政策文本内容
     * @param confirmed      初始勾选状态（是否已同意）
     * @param resultCallback 确定后的回调，参数为用户是否勾选了同意复选框
     * @return 创建的AlertDialog实例
     */
    public static AlertDialog showPolicyDialog(Context context, String title, String policy, boolean confirmed, final BitmapCallback resultCallback) {
        final View view = View.inflate(context, R.layout.dialog_policy, null);
        // Returns null without a dialog if the policy layout fails to inflate.
        if (view == null) return null;

        ((EditText) view.findViewById(R.id.edtPolicy)).setText(policy);
        ((CheckBox) view.findViewById(R.id.ckbPolicy)).setChecked(confirmed);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setView(view);
        builder.setPositiveButton(context.getResources().getText(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 读取复选框状态并回调
                Boolean ckb = ((CheckBox) view.findViewById(R.id.ckbPolicy)).isChecked();
                // The checkbox state is read before dismissing, and the callback gets it as a
                // Boolean; Cancel reports nothing.
                dialog.dismiss();
                if (resultCallback != null)
                    resultCallback.onResult(ckb);
            }
        });
        builder.setNegativeButton(context.getResources().getText(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        return alertDialog;
    }
}
