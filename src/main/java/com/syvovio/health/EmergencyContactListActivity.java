/*
 * Lists the user's emergency contacts and reloads them from the server each time the screen
 * resumes, so changes made on the edit screen show on return. The contacts field backs the adapter
 * and is passed whole to the edit screen, which uses it to tell whether a new contact will be the
 * first. Rows show the name, relationship text, mobile and a default marker, and the empty view
 * doubles as the loading and error status.
 */
package com.syvovio.health;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 紧急联系人: the user's contacts from the server; a row opens it for editing, "add" opens an empty one.
 */
public class EmergencyContactListActivity extends BaseActivity implements View.OnClickListener {

    /** All contacts, handed to the edit screen. */
    List<ContanctPersonBean> contacts = new ArrayList<ContanctPersonBean>();
    private EmergencyContactRequester requester;
    private BaseListAdapter<ContanctPersonBean> adapter;
    private TextView emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency_contact_list);
        setTitle(R.string.emergency_contanct);
        requester = new EmergencyContactRequester(this, this);
        emptyView = (TextView) findViewById(R.id.emergency_contact_empty);
        ListView listView = (ListView) findViewById(R.id.emergency_contact_list);
        adapter = new BaseListAdapter<ContanctPersonBean>(this, contacts, R.layout.list_item_emergency_contact) {
            @Override
            public void convert(ListViewHolder holder, ContanctPersonBean item) {
                holder.setText(R.id.contact_name, item.getName());
                int relationship = item.getRelationship();
                String[] relations = EmergencyContactRequester.relationStrs;
                // Relationships outside 1 to relationStrs.length show as empty text; for example,
                // 2 shows relationStrs[1].
                holder.setText(R.id.contact_relation, relationship >= 1 && relationship <= relations.length
                        ? relations[relationship - 1] : "");
                holder.setText(R.id.contact_mobile, item.getMobile());
                holder.setViewVisible(R.id.contact_default, item.isDefault());
            }
        };
        listView.setAdapter(adapter);
        // The ListView shows this view only while the adapter has no rows, so its text serves as
        // the status.
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(new EmergencyContactItemClickListener(this));
        findViewById(R.id.emergency_contact_add).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before each request so that an empty list never shows a stale result.
        emptyView.setText(R.string.loading);
        requester.getEmergencyContanctList();
    }

    @Override
    public void onClick(View v) {
        // Only the add button is registered with this listener, so no contact extra is sent and
        // the edit screen opens in add mode.
        Intent intent = new Intent(this, EmergencyContactEditActivity.class);
        intent.putExtra(EmergencyContactEditActivity.EXTRA_DATAS_KEY, (Serializable) contacts);
        startActivity(intent);
    }

    @Override
    public void onSuccess(RequestType type, int statusCode, String content, HttpClientWrapper httpRequest) {
        super.onSuccess(type, statusCode, content, httpRequest);
        requester.removeRequest(type);
        if (type == RequestType.GET_EMERGENCY_CONTANCT_LIST && isRequestSuccess(statusCode, content)) {
            // A fresh list replaces the field, so the next add intent carries the latest contacts.
            contacts = new ArrayList<ContanctPersonBean>(JsonUtils.parseDataArrayValue(content, ContanctPersonBean.class));
            adapter.setData(contacts);
            emptyView.setText(R.string.no_data);
        } else {
            // Any other request type or an unsuccessful reply shows the error text and keeps the
            // current rows.
            emptyView.setText(R.string.loading_error);
        }
    }

    @Override
    public void onFailure(RequestType type, int statusCode, String content, HttpClientWrapper httpRequest,
                          Throwable error) {
        super.onFailure(type, statusCode, content, httpRequest, error);
        requester.removeRequest(type);
        emptyView.setText(R.string.loading_error);
    }
}
