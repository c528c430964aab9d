package com.alrolix.fm.helper;

import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;

/**
 * Writes PDFs locally: a text file as one paragraph per line, or images as one page each, scaled to
 * fit the page. Both create the output folder when it is missing.
 */
public class Convert2PDF {

	public void Text2PDF(String src, String dest) throws Exception {
		Document document = open(dest);
		BufferedReader reader = new BufferedReader(new FileReader(src));
		try {
			String line;
			while ((line = reader.readLine()) != null)
				document.add(new Paragraph(line));
		} finally {
			reader.close();
			document.close();
		}
	}

	/** paths holds the image paths joined by ";". */
	public void Image2PDF(String paths, String dest) throws Exception {
		Document document = open(dest);
		try {
			for (String path : paths.split(";")) {
				if (path.trim().isEmpty())
					continue;
				Image image = Image.getInstance(path);
				image.scaleToFit(document.getPageSize().getWidth() - document.leftMargin() - document.rightMargin(),
						document.getPageSize().getHeight() - document.topMargin() - document.bottomMargin());
				document.newPage();
				document.add(image);
			}
		} finally {
			document.close();
		}
	}

	private Document open(String dest) throws Exception {
		File out = new File(dest);
		if (out.getParentFile() != null)
			out.getParentFile().mkdirs();
		Document document = new Document();
		PdfWriter.getInstance(document, new FileOutputStream(out));
		document.open();
		return document;
	}
}
