/*
 * Shows a frameless confirmation dialog for buying one instrument and carries out the purchase.
 * newInstance stores the context, instrument and listener on the fragment, and onCreateView binds
 * the views and fills in the price. The yes handler checks and debits the cash balance, records
 * the instrument as owned and reports back through BoughtListener. Each button press dismisses the
 * dialog and calls the listener once.
 */
package com.lorlera.music.piano.classic.mozart.activities.piano.fragments.pickinstrument;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlera.music.piano.classic.mozart.R;
import com.lorlera.music.piano.classic.mozart.instruments.Instrument;
import com.lorlera.music.piano.classic.mozart.preferences.Cash;
import com.lorlera.music.piano.classic.mozart.preferences.InstrumentsOwned;
import com.lorlera.music.piano.classic.mozart.views.InfoTextView;

public class BuyInstrumentDialogFragment extends DialogFragment {
    @Bind(R.id.BuyDialogFragment_Price)
    InfoTextView mPriceTV;

    @Bind(R.id.BuyDialogFragment_YesButton)
    Button mYesButton;

    @Bind(R.id.BuyDialogFragment_NoButton)
    Button mNoButton;

    Instrument instrument;
    Context ctx;
   BoughtListener callback;

    /**
     * All three fields must be set here; onCreateView and the click handlers read them without
     * null checks.
     */
    public static BuyInstrumentDialogFragment newInstance(Context ctx,Instrument inst, BoughtListener callback) {
        BuyInstrumentDialogFragment fragment = new BuyInstrumentDialogFragment();
        fragment.setStyle(DialogFragment.STYLE_NO_FRAME,0);
        fragment.ctx = ctx;
        fragment.instrument = inst;
        fragment.callback = callback;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_fragment_buy, container, false);
        ButterKnife.bind(this, rootView);
        // A window feature must be requested before the dialog's content is set up, which is why
        // this runs while the view is being created.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);

        mPriceTV.setText(instrument.getPriceString(ctx, mPriceTV));
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Going to the background always closes the dialog, and this path does not call the
        // listener.
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.BuyDialogFragment_YesButton)
    public void onYesClick() {
        // The balance must cover the full price, and an equal amount counts: cash 100 and price
        // 100 passes and leaves 0 after the debit.
        if (Cash.getInstance(ctx).getCash() >= instrument.price) {
            // The debit is made by adding the negative price. It happens before ownership is
            // recorded and the listener is told, so the listener already sees the instrument owned
            // and paid for.
            Cash.getInstance(ctx).addCash(-instrument.price);
            InstrumentsOwned.getInstance(ctx).addInstrument(instrument.key);
            callback.onInstrumentBought(instrument.key);
            dismiss();
        } else {
            //Toast no Funds
            Toast.makeText(ctx, R.string.BIDF_NoFunds,Toast.LENGTH_LONG).show();
            // Lack of funds reaches the listener the same way as declining, through onNoClicked,
            // after the toast is shown.
            dismiss();
            callback.onNoClicked();
        }
    }

    @OnClick(R.id.BuyDialogFragment_NoButton)
    public void onNoClick(){
        dismiss();
        callback.onNoClicked();
    }

    /**
     * onInstrumentBought receives the key of the instrument just bought, and onNoClicked covers
     * both declining and lack of funds.
     */
    public interface BoughtListener{
        void onInstrumentBought(int inst);
        void onNoClicked();
    }
}
