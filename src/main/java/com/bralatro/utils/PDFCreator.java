/*
 * Holds one PDF in progress at a time. newPdf opens a Document and its file, createServierPDF
 * writes into that Document, close finishes it and getUri points at the file. All of this state
 * sits in one process-wide instance made by initialize, so getInstance returns null until
 * initialize has run.
 */
package com.bralatro.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.bralatro.R;
import com.bralatro.sqlcipher.model.MeasureSample;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Writes the measures of a period as a PDF file: title, period, table of the days and the
 * graph images. Call newPdf, createServierPDF, close, then getUri.
 */
public class PDFCreator {

	/**
	 * Built from the application context, so the instance does not hold on to an activity.
	 */
	private static PDFCreator instance;

	private final Context mContext;
	private Document mDocument;
	private File mFile;

	private PDFCreator(Context context) {
		mContext = context;
	}

	public static void initialize(Context context) {
		instance = new PDFCreator(context.getApplicationContext());
	}

	public static PDFCreator getInstance() {
		return instance;
	}

	/**
	 * Opens a new PDF file of the given name in the directory, or in external storage's Export
	 * folder when the directory is null.
	 */
	public void newPdf(String fileName, File directory) {
		if (directory == null) {
			// Example: with a null directory and the name "a.pdf", the file becomes Export/a.pdf
			// under external storage. mkdirs creates missing folders and does nothing when they
			// already exist.
			directory = new File(Environment.getExternalStorageDirectory(), "Export");
		}
		directory.mkdirs();
		mFile = new File(directory, fileName);
		mDocument = new Document(PageSize.A4);
		try {
			// Strict image sequence keeps each image in the order it was added relative to text,
			// so a graph stays under its heading instead of moving to a later page.
			PdfWriter.getInstance(mDocument, new FileOutputStream(mFile)).setStrictImageSequence(true);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		// The document must be open before createServierPDF adds anything to it.
		mDocument.open();
	}

	/**
	 * Adds the period, a table of the days with the morning and evening values, and the graphs.
	 * Both sample lists hold one sample a day of the period, in the same order.
	 */
	public void createServierPDF(long startDate, long endDate, List<MeasureSample> morningSamples,
			List<MeasureSample> eveningSamples, List<String> morningGraphFiles,
			List<String> eveningGraphFiles) {
		String dateFormat = mContext.getString(R.string.pdf_day_formatter);
		Font titleFont = new Font(Font.HELVETICA, 18, Font.BOLD);
		Font boldFont = new Font(Font.HELVETICA, 11, Font.BOLD);
		try {
			Paragraph title = new Paragraph(mContext.getString(R.string.pdf_title), titleFont);
			title.setAlignment(Element.ALIGN_CENTER);
			mDocument.add(title);
			Paragraph period = new Paragraph(mContext.getString(R.string.pdf_period,
					format(dateFormat, startDate), format(dateFormat, endDate)));
			period.setAlignment(Element.ALIGN_CENTER);
			period.setSpacingAfter(12);
			mDocument.add(period);

			// There are five columns: the date, then systolic and diastolic for morning and for
			// evening. The date header spans two rows and each period header spans two columns.
			// Header row one therefore fills 1+2+2 cells, and row two places its four sub-headers
			// beside the spanned date.
			PdfPTable table = new PdfPTable(5);
			table.setWidthPercentage(100);
			PdfPCell dateCell = cell(mContext.getString(R.string.pdf_date), boldFont);
			dateCell.setRowspan(2);
			table.addCell(dateCell);
			PdfPCell morningCell = cell(mContext.getString(R.string.pdf_morning), boldFont);
			morningCell.setColspan(2);
			table.addCell(morningCell);
			PdfPCell eveningCell = cell(mContext.getString(R.string.pdf_evening), boldFont);
			eveningCell.setColspan(2);
			table.addCell(eveningCell);
			for (int i = 0; i < 2; i++) {
				table.addCell(cell(mContext.getString(R.string.global_systolic), boldFont));
				table.addCell(cell(mContext.getString(R.string.global_diastolic), boldFont));
			}
			// The loop runs to the morning list's size and reads the evening sample at the same
			// index, so both lists must be at least that long. Each row's date comes from the
			// morning sample.
			for (int i = 0; i < morningSamples.size(); i++) {
				MeasureSample morning = morningSamples.get(i);
				MeasureSample evening = eveningSamples.get(i);
				table.addCell(cell(format(dateFormat, morning.getDate()), null));
				table.addCell(cell(value(morning.getSysValue()), null));
				table.addCell(cell(value(morning.getDiaValue()), null));
				table.addCell(cell(value(evening.getSysValue()), null));
				table.addCell(cell(value(evening.getDiaValue()), null));
			}
			mDocument.add(table);

			addGraphs(mContext.getString(R.string.pdf_morning_graph), morningGraphFiles, boldFont);
			addGraphs(mContext.getString(R.string.pdf_evening_graph), eveningGraphFiles, boldFont);
		} catch (DocumentException e) {
			throw new IllegalStateException(e);
		}
	}

	public void close() {
		mDocument.close();
	}

	public Uri getUri() {
		return Uri.fromFile(mFile);
	}

	private void addGraphs(String title, List<String> files, Font font) throws DocumentException {
		Paragraph paragraph = new Paragraph(title, font);
		paragraph.setSpacingBefore(12);
		mDocument.add(paragraph);
		// This is the usable width between the margins. Passing it as both bounds to scaleToFit
		// keeps the aspect ratio inside a square of that side. Example: A4 is 595 pt wide, and
		// minus two default 36 pt margins that leaves 523 pt.
		float width = mDocument.getPageSize().getWidth() - mDocument.leftMargin()
				- mDocument.rightMargin();
		for (String file : files) {
			try {
				Image image = Image.getInstance(file);
				image.scaleToFit(width, width);
				mDocument.add(image);
			} catch (IOException | DocumentException e) {
				e.printStackTrace();
			}
		}
	}

	private PdfPCell cell(String text, Font font) {
		PdfPCell cell = new PdfPCell(font == null ? new Phrase(text) : new Phrase(text, font));
		cell.setHorizontalAlignment(Element.ALIGN_CENTER);
		return cell;
	}

	private String value(int value) {
		// -1 marks a missing reading and prints the not-available string; any other value prints
		// its digits, so 130 gives "130".
		return value == -1 ? mContext.getString(R.string.global_not_available) : String.valueOf(value);
	}

	private static String format(String format, long date) {
		// The pattern comes from pdf_day_formatter and is applied in the device's default time
		// zone.
		return android.text.format.DateFormat.format(format, date).toString();
	}
}
