/*
 * Turns a zxing ParsedResult into what the result screen shows: a localized type label, the
 * display text escaped as HTML, and one button whose click starts an intent chosen by the result's
 * type. The constructor does all the work once. One switch picks a type label, an action label and
 * an intent, then the label is resolved and the button is built. The getters only hand back what
 * it stored. The activity passed in builds the button and is kept by the click listener to start
 * the intent.
 */
package com.result;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.CalendarParsedResult;
import com.google.zxing.client.result.EmailAddressParsedResult;
import com.google.zxing.client.result.GeoParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.SMSParsedResult;
import com.google.zxing.client.result.TelParsedResult;
import com.google.zxing.client.result.URIParsedResult;
import com.smart.qrcodescan.qrcodereader.R;

import java.util.ArrayList;

/**
 * A parsed code as the screens show it: a type label, the content as HTML, and one action button
 * that starts the intent matching the type.
 */
public class DecodedBarcodeResult {

    private final String type;
    private final String displaycontent;
    private final ArrayList<View> extras = new ArrayList<>();

    /**
     * Package-private, so callers build it through ResultHandlerFactory. intent is final and is
     * assigned in every branch, default included, so the anonymous listener below can capture it.
     */
    DecodedBarcodeResult(final Activity activity, ParsedResult parsed) {
        int typeLabel;
        int actionLabel;
        final Intent intent;
        switch (parsed.getType()) {
            case URI:
                typeLabel = R.string.type_url;
                actionLabel = R.string.action_open;
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(((URIParsedResult) parsed).getURI()));
                break;
            case EMAIL_ADDRESS:
                typeLabel = R.string.type_email;
                actionLabel = R.string.action_email;
                String[] tos = ((EmailAddressParsedResult) parsed).getTos();
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (tos == null ? "" : TextUtils.join(",", tos))));
                break;
            case TEL:
                typeLabel = R.string.type_phone;
                actionLabel = R.string.action_dial;
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse(((TelParsedResult) parsed).getTelURI()));
                break;
            case SMS:
                SMSParsedResult sms = (SMSParsedResult) parsed;
                typeLabel = R.string.type_sms;
                actionLabel = R.string.action_sms;
                // The message text travels in the sms_body extra, separate from the number carried
                // in the URI.
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(sms.getSMSURI())).putExtra("sms_body", sms.getBody());
                break;
            case GEO:
                typeLabel = R.string.type_location;
                actionLabel = R.string.action_map;
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(((GeoParsedResult) parsed).getGeoURI()));
                break;
            case ADDRESSBOOK:
                AddressBookParsedResult contact = (AddressBookParsedResult) parsed;
                typeLabel = R.string.type_contact;
                actionLabel = R.string.action_contact;
                // Only the first name, phone number and email reach the contact form. first()
                // turns a missing or empty array into a null extra.
                intent = new Intent(ContactsContract.Intents.Insert.ACTION)
                        .setType(ContactsContract.RawContacts.CONTENT_TYPE)
                        .putExtra(ContactsContract.Intents.Insert.NAME, first(contact.getNames()))
                        .putExtra(ContactsContract.Intents.Insert.PHONE, first(contact.getPhoneNumbers()))
                        .putExtra(ContactsContract.Intents.Insert.EMAIL, first(contact.getEmails()));
                break;
            case CALENDAR:
                CalendarParsedResult event = (CalendarParsedResult) parsed;
                typeLabel = R.string.type_calendar;
                actionLabel = R.string.action_calendar;
                // Begin and end go in as the timestamps zxing parsed, in milliseconds, which is
                // the unit the calendar extras take.
                intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
                        .putExtra(CalendarContract.Events.TITLE, event.getSummary())
                        .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, event.getStartTimestamp())
                        .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, event.getEndTimestamp());
                break;
            case WIFI:
                typeLabel = R.string.type_wifi;
                actionLabel = R.string.action_wifi;
                // This only opens the system Wi-Fi settings. None of the network details parsed
                // from the code are passed along.
                intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                break;
            default:
                typeLabel = R.string.type_text;
                actionLabel = R.string.action_search;
                // Any type not handled above, plain text included, falls back to a web search for
                // the display text, with the query as an extra and no data URI.
                intent = new Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, parsed.getDisplayResult());
                break;
        }
        type = activity.getString(typeLabel);
        // Escaping comes before the newline swap so the inserted tags survive as markup: "a<b\nc"
        // becomes "a&lt;b<br>c".
        displaycontent = TextUtils.htmlEncode(parsed.getDisplayResult()).replace("\n", "<br>");

        Button action = new Button(activity);
        action.setText(actionLabel);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(intent);
            }
        });
        // extras therefore holds exactly one view, the action button.
        extras.add(action);
    }

    /**
     * Returns element 0, or null for a null or empty array: {"Ann","Bo"} gives "Ann" and {} gives
     * null.
     */
    private static String first(String[] values) {
        return values == null || values.length == 0 ? null : values[0];
    }

    public String getType() {
        return type;
    }

    public String getDisplaycontent() {
        return displaycontent;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes show up in later
     * calls.
     */
    public ArrayList<View> getExtras() {
        return extras;
    }
}
