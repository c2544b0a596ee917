/*
 * Drives the send screen from start to finish. One evening sample is stored 30 days back, and
 * today's morning and evening readings are entered on the add screen. The test then checks four
 * things: an empty file name is refused, no mail starts while external storage cannot be written,
 * a CSV of every sample is attached to a mail chooser, and a PDF is built for a picked 22-day
 * period. attachment sends and waits for the chooser. pick drives the date dialog. readingOrder
 * parses the PDF content stream to recover the vertical order of the graph headings and images.
 * Pressing back must then delete the four graph files and keep the file name.
 */
package com.bralatro.modules.data.send;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bralatro.AppRun;
import com.bralatro.R;
import com.bralatro.modules.data.PeriodPickerActivity_;
import com.bralatro.sqlcipher.db.DatabaseManager;
import com.bralatro.sqlcipher.model.MeasureSample;
import com.bralatro.utils.Constants;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeasureSendActivityTest {

	@Test
	public void sendsCsvOfAllAndPdfOfAPeriodByMail() throws Exception {
		// daysAgo returns the date as the MeasureSample constructor normalises it. The CSV lines
		// and PDF rows can therefore be matched on these exact values.
		long d1 = daysAgo(0), d21 = daysAgo(21), d30 = daysAgo(30);
		DatabaseManager.getInstance().addMeasureSample(new MeasureSample(d30, 150, 95, false));

		Activity home = AppRun.home();
		// In the Greek build a warning screen opens over home and is closed first.
		if (home.getResources().getBoolean(R.bool.is_greek)) {
			AppRun.follow(home).finish(); // the Greek warning that opens over Home
		}
		// today's morning and evening measures, entered on the add screen
		home.findViewById(R.id.mAddMeasureButton).performClick();
		Activity add = AppRun.follow(home);
		type(add, "135", "85");
		// The morning pair is typed and then the evening pair, and a single press of the add item
		// stores both. The CSV line for today carries all four values.
		add.findViewById(R.id.mEveningRadioButton).performClick();
		type(add, "128", "82");
		shadowOf(add).clickMenuItem(R.id.mAddDataMenuItem);
		home.findViewById(R.id.mBloodMenuTextView).performClick();
		AppRun.idle(0);
		home.findViewById(R.id.mSendDataImageButton).performClick();
		Activity send = AppRun.follow(home);
		EditText name = send.findViewById(R.id.mFileNameText);

		// An empty name is refused
		send(send);
		assertNotNull(name.getError());
		assertNull(shadowOf(send).getNextStartedActivity());

		// CSV: every stored sample, one line a day
		name.setText("diary");
		send.findViewById(R.id.mRadioCSV).performClick();
		assertEquals(View.GONE, send.findViewById(R.id.mDatePickerLayout).getVisibility());
		// No mail while the storage can't be written
		File storage = Environment.getExternalStorageDirectory();
		// Pointing external storage at a directory that does not exist must stop the send. The
		// real directory is then restored before the attachment is produced.
		ShadowEnvironment.setExternalStorageDirectory(new File(storage, "missing").toPath());
		send(send);
		assertNull(shadowOf(send).getNextStartedActivity());
		ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
		String csv = new String(Files.readAllBytes(attachment(send, "/Export/diary_").toPath()));
		// Each CSV line lists the diastolic value before the systolic one. A period with no
		// reading is written as −1 and −1, as in the line for 30 days ago, which only has an
		// evening reading.
		assertTrue(csv.contains("\nDate;MorningDia;MorningSys;EveningDia;EveningSys\n"));
		assertTrue(csv.contains("\n" + d1 + ";85;135;82;128;\n"));
		assertTrue(csv.contains("\n" + d30 + ";-1;-1;95;150;\n"));

		// PDF of a chosen period of 22 days, with two graphs each, every graph under its heading
		send.findViewById(R.id.mRadioPDF).performClick();
		send.findViewById(R.id.mDatePickerButton).performClick();
		PeriodPickerActivity_ picker = AppRun.follow(send);
		// The extra defaults to true when it is missing, so false proves the send screen opens the
		// picker without the one-week limit.
		assertFalse(picker.getIntent().getBooleanExtra("com.bralatro.limited", true));
		pick(picker, R.id.mStartDateLayout, "start_date_picker", d21);
		pick(picker, R.id.mEndDateLayout, "end_date_picker", d1);
		shadowOf(picker).clickMenuItem(R.id.mOkPeriodDataMenuItem);
		AppRun.returnResult(send, picker);
		java.text.DateFormat button = java.text.DateFormat.getDateInstance();
		// From 21 days ago to today inclusive is 22 days. The period label uses the default medium
		// date format.
		assertEquals("From " + button.format(d21) + " / to " + button.format(d1),
				((TextView) send.findViewById(R.id.mContentView)).getText().toString());
		PdfReader pdf = new PdfReader(attachment(send, "/Export/diary_").getPath());
		String text = new PdfTextExtractor(pdf).getTextFromPage(1);
		String day = send.getString(R.string.pdf_day_formatter);
		String d1Text = DateFormat.format(day, d1).toString();
		assertTrue(text, text.contains("From " + DateFormat.format(day, d21) + " to " + d1Text));
		// In the PDF rows the systolic value comes before the diastolic one, the reverse of the
		// CSV. The 150 from 30 days ago lies outside the period and must be absent.
		assertTrue(text, text.contains(d1Text + " 135 85 128 82"));
		assertFalse(text, text.contains("150"));
		// Each period has a heading followed by two images, four graphs in all, matching the four
		// files left in the graphs directory.
		assertEquals("Morning image image Evening image image ", readingOrder(pdf));
		File graphs = new File(Environment.getExternalStorageDirectory(), Constants.DIRECTORY);
		assertEquals(4, graphs.list().length);

		// Back clears the graphs; the name is remembered
		send.onBackPressed();
		assertEquals(0, graphs.list().length);
		home.findViewById(R.id.mSendDataImageButton).performClick();
		name = AppRun.follow(home).findViewById(R.id.mFileNameText);
		assertEquals("diary", name.getText().toString());
	}

	/** The graph headings and images of each page, from top to bottom, as the page draws them. */
	private static String readingOrder(PdfReader pdf) throws IOException {
		StringBuilder order = new StringBuilder();
		for (int page = 1; page <= pdf.getNumberOfPages(); page++) {
			TreeMap<Float, String> items = new TreeMap<>(Collections.reverseOrder());
			List<Float> numbers = new ArrayList<>();
			float y = 0, imageTop = 0;
			Matcher m = Pattern.compile("\\((Morning|Evening) graph\\)|(-?\\d*\\.?\\d+)|\\w+")
					.matcher(new String(pdf.getPageContent(page), StandardCharsets.ISO_8859_1));
			while (m.find()) {
				String token = m.group();
				// The count is taken before the current token, and operators never add to the
				// list. So n − 1 is the last operand: f in the six operands of cm, with n − 3
				// being d.
				int n = numbers.size();
				if (m.group(2) != null) {
					numbers.add(Float.parseFloat(token));
					continue;
				} else if (m.group(1) != null) {
					items.put(y, m.group(1));
				} else if (token.equals("BT")) {
					y = 0;
				} else if (token.equals("Td")) {
					y += numbers.get(n - 1);
				} else if (token.equals("Tm")) {
					y = numbers.get(n - 1);
				} else if (token.equals("cm")) {
					// For an image cm with operands a b c d e f, d is the height and f the bottom,
					// so their sum is the image's top edge.
					imageTop = numbers.get(n - 1) + numbers.get(n - 3);
				} else if (token.equals("Do")) {
					items.put(imageTop, "image");
				}
				numbers.clear();
			}
			for (String item : items.values()) {
				order.append(item).append(' ');
			}
		}
		return order.toString();
	}

	private static long daysAgo(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_YEAR, -days);
		return new MeasureSample(c.getTimeInMillis()).getDate();
	}

	private static void type(Activity add, String systolic, String diastolic) {
		((EditText) add.findViewById(R.id.mSystolicEditText)).setText(systolic);
		((EditText) add.findViewById(R.id.mDiastolicEditText)).setText(diastolic);
	}

	private static void send(Activity send) {
		shadowOf(send).clickMenuItem(R.id.mSendDataMenuItem);
		AppRun.idle(0);
	}

	/** Sends, waits for the mail chooser and returns the file it attaches. */
	private static File attachment(Activity send, String path) throws InterruptedException {
		send(send);
		Intent chooser = null;
		for (int i = 0; i < 200 && chooser == null; i++) {
			Thread.sleep(50);
			AppRun.idle(0);
			chooser = shadowOf(send).getNextStartedActivity();
		}
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertEquals(send.getString(R.string.blood_pressure_mail_object), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		File file = new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertTrue(file.getPath(), file.getPath().startsWith(Environment.getExternalStorageDirectory() + path));
		assertTrue(file.length() > 0);
		return file;
	}

	/** Taps the date field, then the day and Done in the date picker. */
	private static void pick(Activity picker, int field, String tag, long date) {
		picker.findViewById(field).performClick();
		AppRun.idle(0);
		DatePickerDialog dialog = (DatePickerDialog) ((PeriodPickerActivity_) picker)
				.getSupportFragmentManager().findFragmentByTag(tag);
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(date);
		dialog.onDayOfMonthSelected(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		dialog.getDialog().findViewById(com.fourmob.datetimepicker.R.id.done).performClick();
		AppRun.idle(0);
	}
}
