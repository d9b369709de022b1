/*
 * Adapts the list of stored QR history entries for a ListView. getView inflates a row layout only
 * when no recycled view is given, and keeps the row's widgets in a ViewHolder stored as the view's
 * tag. Each row shows the content, a relative time from Time.getTimeAgo and a type label. A row
 * gets a highlighted background when its entry is selected.
 */
package com.smart.qrcodescan.qrcodereader;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.Result;
import com.result.DecodedBarcodeResult;
import com.result.ResultHandlerFactory;
import com.smart.qrcodescan.qrcodereader.models.QR;

import java.util.ArrayList;

public class HisAdapter extends BaseAdapter {

    LayoutInflater mInflater;
    QR qr = new QR();
    /**
     * The list passed in is used directly, not copied, so changes made to it outside show up after
     * notifyDataSetChanged.
     */
    ArrayList<QR> historylist = new ArrayList<>();
    ViewHolder holder;
    Context mContext;
    Activity act;

    public HisAdapter(Activity act, Context mContext, ArrayList<QR> historylist) {
        this.act = act;
        this.mContext = mContext;
        this.historylist = historylist;
        mInflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return historylist.size();
    }

    @Override
    public Object getItem(int i) {
        return historylist.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled view already carries its holder in its tag, so findViewById runs only once
        // per inflated row.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.hisadapter, parent, false);
            holder.tvhis = convertView.findViewById(R.id.tvhis);
            holder.tvTitle = convertView.findViewById(R.id.tvhistory);
            holder.tvDescription = convertView.findViewById(R.id.tvhistorytime);
            holder.rlmain = convertView.findViewById(R.id.rl_history);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        qr = historylist.get(position);
        // Both branches set the background because recycled rows may still show the state of an
        // earlier entry.
        if (qr.isSelected())
        {
            holder.rlmain.setBackground(mContext.getResources().getDrawable(R.drawable.bag));
        } else {

            holder.rlmain.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        }


        // Only the text goes into the zxing Result, so the type label is derived from the content
        // alone, not from the barcode format.
        Result result = new Result(qr.getQr_content(), null, null, null, 0);
        DecodedBarcodeResult finalResult = ResultHandlerFactory.makeResultHandler(act, result);

        holder.tvTitle.setText(qr.getQr_content());
        holder.tvDescription.setText(Time.getTimeAgo(qr.getQr_date(), mContext));
        holder.tvhis.setText(finalResult.getType());

        return convertView;
    }

    public class ViewHolder {
        TextView tvTitle, tvDescription, tvhis;
        RelativeLayout rlmain;
    }
}
