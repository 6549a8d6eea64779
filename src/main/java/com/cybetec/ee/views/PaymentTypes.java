/*
 * Shows a non-cancelable dialog that lists payment methods for an order. The constructor stretches
 * the window to full width and wires the close button to dismiss the dialog and report a cancelled
 * payment to the handler. Callers fill in the text fields, then call addMethod once per Config.
 * Tapping an entry submits the order through the ABCSPay singleton with that method and dismisses
 * the dialog. onStop frees the bitmaps of the grid entries.
 */
package com.cybetec.ee.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybetec.ABCSPay;
import com.cybetec.ee.models.App;
import com.cybetec.ee.models.Code;
import com.cybetec.ee.models.Commodity;
import com.cybetec.ee.models.Config;
import com.cybetec.ee.models.Mall;
import com.cybetec.ee.models.MallOrder;
import com.cybetec.handler.PaymentHandler;
import com.cybetec.mall.R;

public class PaymentTypes extends Dialog {
	private GridView gdView;

	@Override
	protected void onStop() {
		super.onStop();
		// gdView is null when the layout has no gdViewPayment view.
		if (gdView != null)
			gdView.recycle();
	}

	public PaymentTypes(final Context context, final PaymentHandler handler) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.ee_payment_types);
		// The back key cannot dismiss the dialog.
		setCancelable(false);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);

		findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				// The handler learns of the cancel only after the dialog is dismissed.
				handler.onPaymentFail("取消支付");
			}
		});

		gdView = (GridView) findViewById(R.id.gdViewPayment);
		setTitle("订单详情");
	}

	public void setTitle(String msg) {
		TextView tv = (TextView) findViewById(R.id.txtTitle);
		if (tv != null)
			tv.setText(msg);
	}

	public void setName(String msg) {
		TextView tv = (TextView) findViewById(R.id.txtName);
		if (tv != null)
			tv.setText(msg);
	}

	public void setDetail(String msg) {
		TextView tv = (TextView) findViewById(R.id.txtDetail);
		// A null or empty detail is replaced with a fixed placeholder text.
		if (msg == null || msg.equals(""))
			msg = "暂无说明";
		if (tv != null)
			tv.setText(msg);
	}

	public void setIcon(String uri) {
		ImageView im = (ImageView) findViewById(R.id.imgIcon);
		if (im != null)
			im.setImageBitmap(null);
	}

	public void setIcon(Bitmap bm) {
		ImageView im = (ImageView) findViewById(R.id.imgIcon);
		if (im != null)
			im.setImageBitmap(bm);
	}

	public void setMsg(String msg) {
		TextView tx = (TextView) findViewById(R.id.txtMsg);
		if (tx != null)
			tx.setText(msg);
	}

	/**
	 * Views added here bypass the grid's own list, so recycle does not reach them.
	 */
	public void addMethod(View view) {
		if (gdView != null)
			gdView.addView(view);
	}

	public void addMethod(final Context context, final Config config,
			final App app, final MallOrder mallorder,
			final Commodity commodity, final Mall mall, final Code code,
			final String uname, final PaymentHandler handler) {
		if (gdView != null) {
			gdView.addChild(config.getName(), config.getDetail(),
					config.getIcon(), config.getMethod(),
					new View.OnClickListener() {
						public void onClick(View v) {
							// A missing code becomes an empty icode. The other captured objects
							// are dereferenced at tap time and must not be null.
							String icode = code == null ? "" : code.getIcode();
							ABCSPay.getInstance().submitOrder(context,
									config.getMethod(), app.getChannel(),
									mallorder.getOrder(), uname,
									commodity.getName(), commodity.getDetail(),
									commodity.getPrice(), mall.getCompany(),
									icode, config.getCpId(), handler);
							// The order is submitted before the dialog closes.
							dismiss();
						}
					});
		}
	}

}
