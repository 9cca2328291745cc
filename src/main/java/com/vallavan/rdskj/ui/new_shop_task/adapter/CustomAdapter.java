/*
 * Binds a list of Custom field definitions to rows that each hold a label and an editable box, and
 * collects what the user types. The constructor creates one MyCustomBean per element, in the same
 * order, holding the element's id and an empty value, so returnList and dataList stay
 * index-aligned. Each bind shows the stored value and then installs a TextWatcher that writes the
 * trimmed text back into the bean at that position. getData hands that list to the caller.
 */
package com.vallavan.rdskj.ui.new_shop_task.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallavan.rdskj.R;
import com.vallavan.rdskj.ui.new_admin_task.entity.Custom;
import com.vallavan.rdskj.ui.new_shop_task.entity.MyCustomBean;

import java.util.ArrayList;
import java.util.List;

public class CustomAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Replaced by the constructor argument, so the adapter holds the caller's list rather than a
     * copy.
     */
    private List<Custom> dataList = new ArrayList<>();
    private List<MyCustomBean> returnList = new ArrayList<>();

    /**
     * element must be non-null. For example, three elements with ids a, b and c give the beans (a,
     * ""), (b, "") and (c, "").
     */
    public CustomAdapter(Context context, List<Custom> element) {
        this.context = context;
        this.dataList = element;
        for (int i = 0; i < element.size(); i++) {
            returnList.add(new MyCustomBean(element.get(i).getId(), ""));
        }
    }

    /**
     * Returns the same list the watchers write into, so the caller sees every later edit.
     */
    public List<MyCustomBean> getData() {
        return returnList == null ? new ArrayList<>() : returnList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CustomHolder(View.inflate(context, R.layout.item_custom, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CustomHolder myViewHolder = (CustomHolder) holder;
        Custom element = dataList.get(position);
        myViewHolder.tv_key.setText(element.getColumnName() + ":");
        // 复用的行先去掉上一次绑定的监听，再显示本行已填的值
        myViewHolder.et_value.removeTextChangedListener((TextWatcher) myViewHolder.et_value.getTag());
        // The value is restored before the new watcher is added, so that restoring it is not
        // echoed back as an edit.
        myViewHolder.et_value.setText(returnList.get(position).getColumnValue());
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimmed before storing, so typing "  5 " stores "5".
                returnList.get(position).setColumnValue(myViewHolder.et_value.getText().toString().trim());
            }
        };
        myViewHolder.et_value.addTextChangedListener(watcher);
        myViewHolder.et_value.setTag(watcher);
    }

    @Override
    public int getItemCount() {
        if (dataList.size() == 0) {
            return 0;
        }
        return dataList.size();
    }

    class CustomHolder extends RecyclerView.ViewHolder {
        TextView tv_key;
        EditText et_value;

        public CustomHolder(View view) {
            super(view);
            tv_key = (TextView) view.findViewById(R.id.tv_key);
            et_value = (EditText) view.findViewById(R.id.et_value);
        }
    }


}
