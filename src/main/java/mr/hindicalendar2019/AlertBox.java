/*
 * Shows one calendar day's details in a title-less dialog. The constructor stores the day record
 * and the month's display name. onCreate copies the record's fields into the layout's text views
 * and hides empty holiday and festival rows. Tapping the OK text dismisses the dialog.
 */
package mr.hindicalendar2019;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class AlertBox extends Dialog implements View.OnClickListener {
    public Activity activity;
    public Dialog dialog;
    public TextView txt_date, txt_monthYear, txt_tidhi, txt_star, txt_holiday, txt_festival, tvHH, txtok;
    public TransactionPojo pojo;
    private String month;

    /**
     * month is the display text shown before the record's YEAR, so the caller supplies the month
     * name rather than the record.
     */
    public AlertBox(Activity activity, TransactionPojo pojo, String month) {
        super(activity);
        this.activity = activity;
        this.pojo = pojo;
        this.month = month;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alertbox);
        txt_date = findViewById(R.id.txt_date);
        txt_monthYear = findViewById(R.id.txt_monthYear);
        txt_tidhi = findViewById(R.id.txt_tidhi);
        txt_star = findViewById(R.id.txt_star);
        txt_holiday = findViewById(R.id.txt_holiday);
        txt_festival = findViewById(R.id.txt_festival);
        txtok = findViewById(R.id.txtok);
        tvHH = findViewById(R.id.tvHH);
        txtok.setOnClickListener(this);
        txt_date.setText(pojo.DATE);
        txt_monthYear.setText(month + ", " + pojo.YEAR);
        txt_tidhi.setText("Tidhi - " + pojo.TIDHI);
        txt_star.setText("Star - " + pojo.STAR);
        txt_holiday.setText(pojo.HOLIDAY);
        txt_festival.setText(pojo.FESTIVAL);
        // HOLIDAY and FESTIVAL must be non-null here, and a value of only spaces counts as empty.
        // Hiding the holiday text also hides its tvHH label.
        if (pojo.HOLIDAY.trim().length() == 0) {
            txt_holiday.setVisibility(View.GONE);
            tvHH.setVisibility(View.GONE);
        }
        if (pojo.FESTIVAL.trim().length() == 0)
            txt_festival.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtok:
                dismiss();
                break;
            default:
                break;
        }
    }
}
