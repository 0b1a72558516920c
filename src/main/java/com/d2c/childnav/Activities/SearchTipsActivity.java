/*
 * Lets the user type an address, pick a suggestion from the AMap input-tips service and open
 * MapSearchActivity with the chosen tip. The ADDRESS_TYPE_TAG extra, clamped to 0 or 1, chooses
 * start or end, sets the hint and is passed on with the tip. Each text change sends an
 * asynchronous query, an accepted response becomes the dropdown adapter, and a click reads the tip
 * at its position from that adapter.
 */
package com.d2c.childnav.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.d2c.childnav.R;
import com.d2c.childnav.Utils.AppConstants;
import com.d2c.childnav.adapters.TipsAdapter;

import java.util.List;

public class SearchTipsActivity extends BaseActivity {

    private AutoCompleteTextView addressInput;
    private AppConstants.Side addressType;
    private TipsAdapter tipsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tip_search);
        // setupInput runs first because applyAddressType sets the hint on the view it binds.
        setupInput();
        applyAddressType();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void applyAddressType() {
        Intent intent = getIntent();
        if (intent != null) {
            int typeTag = intent.getIntExtra("ADDRESS_TYPE_TAG", 0);

            // Values outside 0..1 fall back to 0, the first entry of AppConstants.sides.
            if (typeTag < 0 || typeTag > 1) typeTag = 0;
            addressType = AppConstants.sides[typeTag];

            switch (addressType) {
                case START:
                    addressInput.setHint(R.string.hint_start_address);
                    break;
                case END:
                    addressInput.setHint(R.string.hint_end_address);
                    break;
            }
        }
    }

    private void setupInput() {
        addressInput = (AutoCompleteTextView) findViewById(R.id.nav_address);

        addressInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter in place at click time comes from the latest accepted response, so
                // the position indexes the list on screen.
                Tip tip = tipsAdapter.getTip(position);

                Intent intent = new Intent(getApplicationContext(), MapSearchActivity.class);
                // The side travels as its ordinal, the same ADDRESS_TYPE_TAG form this screen
                // received.
                intent.putExtra("ADDRESS_TYPE_TAG", addressType.ordinal());
                intent.putExtra("NAV_TIP", tip);

                openActivity(intent);
            }
        });

        addressInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change sends a new asynchronous suggestion request, in no one city. Only
                // a response with code 0 for the text still typed replaces the adapter.
                final String inputString = s.toString().trim();
                InputtipsQuery query = new InputtipsQuery(inputString, "");
                Inputtips tips = new Inputtips(getApplicationContext(), query);
                tips.setInputtipsListener(new Inputtips.InputtipsListener() {
                    @Override
                    public void onGetInputtips(List<Tip> tips, int rCode) {
                        if (rCode == 0 && inputString.equals(addressInput.getText().toString().trim())) {
                            // Each accepted response gets a new adapter; the old one is not
                            // updated.
                            tipsAdapter = new TipsAdapter(tips);
                            addressInput.setAdapter(tipsAdapter);
                            tipsAdapter.notifyDataSetChanged();
                        }
                    }
                });
                tips.requestInputtipsAsyn();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
