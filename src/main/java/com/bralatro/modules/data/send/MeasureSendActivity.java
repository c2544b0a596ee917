/*
 * Lets the user pick CSV or PDF export, a file name and a date period, writes the export file,
 * then opens a mail chooser with it attached. The period starts as today plus the six days before
 * it and is replaced by the result of PeriodPickerActivity. The file name is kept in shared
 * preferences between visits. PDF export runs in the background: it renders morning and evening
 * graphs to image files, loads the period's samples and builds the PDF. CSV export covers every
 * stored sample whatever the period, and runs on the thread that calls it. Both paths end in
 * startMailintent on the UI thread.
 */
package com.bralatro.modules.data.send;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.OnActivityResult;
import com.googlecode.androidannotations.annotations.OptionsItem;
import com.googlecode.androidannotations.annotations.OptionsMenu;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.bralatro.R;
import com.bralatro.ServierActionBarActivity;
import com.bralatro.modules.data.PeriodPickerActivity;
import com.bralatro.modules.data.PeriodPickerActivity_;
import com.bralatro.modules.data.graph.MeasureGraphRenderer;
import com.bralatro.sqlcipher.db.DatabaseManager;
import com.bralatro.sqlcipher.model.MeasureSample;
import com.bralatro.utils.ArrowButton;
import com.bralatro.utils.Constants;
import com.bralatro.utils.DateHelper;
import com.bralatro.utils.FileHelper;
import com.bralatro.utils.PDFCreator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;

@EActivity(resName = "activity_data_send")
@OptionsMenu(resName = "menu_data_send")
public class MeasureSendActivity extends ServierActionBarActivity {

	public static final int REQUEST_CODE_DATE = 33;

	@ViewById
	RadioGroup mRadioExport;

	@ViewById
	LinearLayout mDatePickerLayout;

	@ViewById
	RadioButton mRadioCSV;

	@ViewById
	RadioButton mRadioPDF;

	@ViewById
	ArrowButton mDatePickerButton;

	@ViewById
	EditText mFileNameText;

	/**
	 * Filled by loadName, written back by saveName.
	 */
	private String mFileName;

	/**
	 * Period bounds in epoch milliseconds, used both for the button label and for the database
	 * queries.
	 */
	long mStartDate;
	long mEndDate;

	private int mProgress = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before the content view is set, so it comes before
		// super.onCreate; it enables the progress indicator used by showProgressBar.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		Calendar c = Calendar.getInstance();
		mEndDate = c.getTimeInMillis();
		// Example: if now is the 10th, the start is the 4th at the same time of day, giving seven
		// calendar days inclusive.
		c.add(Calendar.DAY_OF_YEAR, -6);
		mStartDate = c.getTimeInMillis();
	}

	@AfterViews
	void afterViews() {
		refreshButtonText();
		loadName();
		// loadName defaults to "", so mFileName is never null here; an empty name leaves the field
		// as the layout defines it.
		if (!mFileName.isEmpty())
			mFileNameText.setText(mFileName);
		mRadioExport.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The period only matters for PDF, because createCSV exports all samples, so the
				// picker is hidden for CSV.
				if (checkedId == mRadioCSV.getId()) {
					mDatePickerLayout.setVisibility(View.GONE);
				} else {
					mDatePickerLayout.setVisibility(View.VISIBLE);
				}
			}
		});

		showProgressBar(false);
	}

	void loadName() {
		SharedPreferences pref = getSharedPreferences(Constants.PREFERENCES_NAME,
				Context.MODE_PRIVATE);
		mFileName = pref.getString(Constants.PREFERENCES_FILENAME, "");
	}

	void saveName() {
		SharedPreferences pref = getSharedPreferences(Constants.PREFERENCES_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putString(Constants.PREFERENCES_FILENAME, mFileName);
		edit.commit();
	}

	@Click(resName = "mDatePickerButton")
	void showDatePicker() {
		Intent intent = new Intent(this, PeriodPickerActivity_.class);
		intent.putExtra(PeriodPickerActivity.EXTRA_DATE_START, mStartDate);
		// An end of 0 is not sent to the picker.
		if (mEndDate != 0L) {
			intent.putExtra(PeriodPickerActivity.EXTRA_DATE_END, mEndDate);
		}
		intent.putExtra(PeriodPickerActivity.EXTRA_WEEK_LIMITED, false);
		startActivityForResult(intent, REQUEST_CODE_DATE);
	}

	@OnActivityResult(REQUEST_CODE_DATE)
	void onResult(int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// If the picker's reply lacks a bound, that bound falls back to the current time.
			long defaultTime = Calendar.getInstance().getTimeInMillis();
			mStartDate = data.getLongExtra(PeriodPickerActivity.EXTRA_DATE_START,
					defaultTime);
			mEndDate = data.getLongExtra(PeriodPickerActivity.EXTRA_DATE_END, defaultTime);
			refreshButtonText();
		}
	}

	@OptionsItem(resName = "mSendDataMenuItem")
	boolean sendMail() {
		// Reset errors
		mFileNameText.setError(null);

		// Store the entered file name
		mFileName = mFileNameText.getText().toString();

		boolean cancel = false;
		View focusView = null;

		// Save name
		saveName();
		
		// Check for a non-empty file name
		if (TextUtils.isEmpty(mFileName)) {
			mFileNameText.setError(getString(R.string.login_error_field_required));
			focusView = mFileNameText;
			cancel = true;
		}

		// focusView is set only on the error path, so it is non-null whenever cancel is true.
		if (cancel) {
			// There was an error
			focusView.requestFocus();
		} else {
			// Export the data, then send it by mail
			// If input is CSV
			if (mRadioExport.getCheckedRadioButtonId() == mRadioCSV.getId()) {
				// createCSV finishes before this handler returns, while createPDF is @Background
				// and returns at once.
				createCSV();
			} else {
				createPDF();
			}
		}
		// Returning true marks the menu item as handled.
		return true;
	}

	@Background
	public void createPDF() {
		// showProgressBar is @UiThread, so calling it from this background thread posts the change
		// to the UI thread.
		showProgressBar(true);

		// Graph images use the truncated start inside exportGraph, while the sample lists below
		// use the full period.
		List<String> morningFiles = exportGraph(true);
		List<String> eveningFiles = exportGraph(false);

		List<MeasureSample> morningDataList = DatabaseManager.getInstance()
				.getPeriodSamples(mStartDate, mEndDate, true);
		List<MeasureSample> eveningDataList = DatabaseManager.getInstance()
				.getPeriodSamples(mStartDate, mEndDate, false);

		PDFCreator pdfCreator = PDFCreator.getInstance();
		// Example: a name "report" yields "report_" plus the current time in the resource date
		// format plus ".pdf".
		StringBuilder sb = new StringBuilder(mFileName);
		sb.append("_");
		sb.append(DateFormat.format(getString(R.string.pdf_date_formatter),
				System.currentTimeMillis()));
		sb.append(".pdf");
		// The shared creator is used in this order: newPdf, createServierPDF, close, then getUri
		// for the attachment.
		pdfCreator.newPdf(sb.toString(), null);

		pdfCreator.createServierPDF(mStartDate, mEndDate, morningDataList,
				eveningDataList, morningFiles, eveningFiles);
		pdfCreator.close();

		Uri uri = pdfCreator.getUri();
		startMailintent(uri);

	}

	public void createCSV() {
		List<MeasureSample> list = DatabaseManager.getInstance()
				.getAllSamples();

		Date now = new Date();

		HashMap<String, String> csvHeader = new HashMap<String, String>();
		// Each header entry becomes a "#key=value" line; exportDate is the export time in epoch
		// milliseconds.
		csvHeader.put("exportDate", "" + now.getTime());

		// Samples are grouped by date, index 0 for morning and 1 for evening; a second sample with
		// the same date and half overwrites the first, and a missing half is filled with a new
		// MeasureSample so every row has four value columns.
		HashMap<Long, MeasureSample[]> csvBody = new HashMap<Long, MeasureSample[]>();

		for (MeasureSample ms : list) {
			if (csvBody.containsKey(ms.getDate())) {
				csvBody.get(ms.getDate())[ms.isMorning() ? 0 : 1] = ms;
			} else {
				MeasureSample[] arrayMS = new MeasureSample[2];
				int ind = ms.isMorning() ? 0 : 1;
				arrayMS[ind] = ms;
				arrayMS[1 - ind] = new MeasureSample();
				csvBody.put(ms.getDate(), arrayMS);
			}
		}

		// Generate data
		String csvData = "";
		// HashMap iteration order is unspecified, so rows are not sorted by date; each row looks
		// like "date;dia;sys;dia;sys;" with a trailing semicolon.
		for (Entry<Long, MeasureSample[]> entry : csvBody.entrySet()) {
			Long date = entry.getKey();
			MeasureSample[] measureSamples = entry.getValue();
			csvData += date + ";";
			for (MeasureSample m : measureSamples) {
				csvData += m.getDiaValue() + ";" + m.getSysValue() + ";";
			}
			csvData += "\n";
		}

		// Generate comments
		String csvComment = "";
		for (Entry<String, String> entry : csvHeader.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			csvComment += "#" + key + "=" + value + "\n";
		}

		String csvColumn = "Date;MorningDia;MorningSys;EveningDia;EveningSys";

		// The layout is the comment lines, a blank line, the column header, then one row per date.
		String csvContent = csvComment + "\n" + csvColumn + "\n" + csvData;

		File exportDir = null;

		File csv = null;
		// Get storage
		File sd = Environment.getExternalStorageDirectory();

		// If external storage is not writable, csv stays null and no mail is started, with no
		// message to the user.
		if (sd.canWrite()) {
			exportDir = new File(sd.getAbsolutePath() + "/Export");
			exportDir.mkdirs();

			StringBuilder sb = new StringBuilder(mFileName);
			sb.append("_");
			sb.append(DateFormat.format(getString(R.string.pdf_date_formatter),
					System.currentTimeMillis()));
			sb.append(".csv");

			csv = new File(exportDir, sb.toString());

			// Write data
			try {
				FileOutputStream fOut = new FileOutputStream(csv);
				try {
					// getBytes() encodes with the platform default charset.
					fOut.write(csvContent.getBytes());
				} finally {
					fOut.close();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// Clearing csv on failure keeps a missing or partial file from being mailed.
				csv = null;
			} catch (IOException e) {
				e.printStackTrace();
				csv = null;
			}
		}

		// No mail without a written file
		if (csv != null) {
			Uri uri = Uri.fromFile(csv);
			startMailintent(uri);
		}
	}

	@UiThread
	public void showProgressBar(boolean value) {
		setSupportProgressBarIndeterminateVisibility(value);
	}

	@UiThread
	public void startMailintent(Uri uri) {
		// Hides the indicator that createPDF turned on.
		showProgressBar(false);

		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		// set the type to 'email'
		emailIntent.setType("message/rfc822");

		emailIntent.putExtra(Intent.EXTRA_SUBJECT,
				getString(R.string.blood_pressure_mail_object));
		emailIntent.putExtra(Intent.EXTRA_TEXT,
				getString(R.string.blood_pressure_mail_body));

		// Attaches the exported file by its URI.
		emailIntent.putExtra(Intent.EXTRA_STREAM, uri);

		startActivity(Intent.createChooser(emailIntent,
				getString(R.string.blood_pressure_send_data_title)));

	}

	/**
	 * Builds a label like "<b>from</b> date / <b>to</b> date" with the locale's default date
	 * format; Html.fromHtml turns the tags into bold text.
	 */
	void refreshButtonText() {

		Calendar startCalendar = Calendar.getInstance();
		startCalendar.setTimeInMillis(mStartDate);
		Calendar endCalendar = Calendar.getInstance();
		endCalendar.setTimeInMillis(mEndDate);

		// Date
		java.text.DateFormat dateInstance = java.text.DateFormat.getDateInstance();

		String buttonText = "<b>" + getString(R.string.blood_pressure_from)
				+ "</b> " + dateInstance.format(startCalendar.getTime()) + " / " + "<b>"
				+ getString(R.string.blood_pressure_to) + "</b> "
				+ dateInstance.format(endCalendar.getTime());

		mDatePickerButton.setText(Html.fromHtml(buttonText));
	}

	List<String> exportGraph(boolean isMorning) {
		List<String> files = new ArrayList<String>();
		long truncatedStartDate = DateHelper.truncateStartDate(mStartDate, mEndDate);
		List<MeasureSample> data = DatabaseManager.getInstance()
				.getPeriodSamples(truncatedStartDate, mEndDate, isMorning);

		// Split the samples into at most two graphs, the first holding 15 values
		List<List<MeasureSample>> datas = new ArrayList<List<MeasureSample>>();
		// Only two graphs are made: 20 samples give 15 and 5, while 40 give 15 and 25, the second
		// holding all the rest. subList returns views onto data.
		if (data.size() > 15) {
			datas.add(data.subList(0, 15));
			datas.add(data.subList(15, data.size()));
		} else {
			datas.add(data);
		}

		int position = 0;
		for (List<MeasureSample> measures : datas) {
			// position (0 or 1) becomes part of the image file name.
			files.add(createFile(measures, isMorning, position));
			position++;
		}
		return files;
	}

	private String createFile(List<MeasureSample> data, boolean isMorning, int position) {
		int width = 1500;
		int height = 600;
		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		writeGraphInCanvas(canvas, 15, data);

		// Example: the second evening graph is "servierEvening_1.jpg"; the names do not depend on
		// the period, so each export reuses them.
		String fileName = (isMorning ? "servierMorning" : "servierEvening") + "_"
				+ String.valueOf(position) + ".jpg";
		File file = FileHelper.saveBitmapToSD(bmp, fileName);
		return file.getPath();
	}

	private void writeGraphInCanvas(Canvas canvas, int columnNumber, List<MeasureSample> data) {
		int days = data.size();
		// The day count is the number of samples in this chunk, and columnNumber is the same 15
		// used for the split in exportGraph.
		MeasureGraphRenderer renderer = new MeasureGraphRenderer(this, days, 50, 30, 30, 70, 8, 20, 30);
		renderer.forceColumnSize(columnNumber);
		MeasureGraphRenderer.initializeData(renderer, data, this);
		// Same order as MeasureGraphView: data first, then size, then render.
		renderer.setSize(canvas.getWidth(), canvas.getHeight());
		renderer.render(canvas);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super.onBackPressed has started finishing the activity.
		FileHelper.clearDirectory();
	}
}
