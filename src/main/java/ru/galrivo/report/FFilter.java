/*
 * File chooser filter that shows every directory and each file whose lower-cased extension equals
 * ext; a file with no extension passes only when ext is empty.
 */
package ru.galrivo.report;

import java.io.File;

class FFilter extends javax.swing.filechooser.FileFilter {
	String ext;
	String description;

	FFilter(String ext, String descr) {
		this.ext = ext;
		this.description = descr;
	}

	@Override
	public boolean accept(File f) {
		if (f != null) {
			if (f.isDirectory()) {
				return true;
			}
			String extension = getExtension(f);

			if (extension == null)
				return ext.length() == 0;

			return ext.equals(extension);
		}
		return false;
	}

	public String getExtension(File f) {
		if (f != null) {
			String filename = f.getName();
			int dotIndex = filename.lastIndexOf('.');
			// A leading or trailing dot gives no extension: ".profile" and "notes." yield null,
			// while "Report.PDF" yields "pdf".
			if ((dotIndex > 0) && (dotIndex < filename.length() - 1)) {
				return filename.substring(dotIndex + 1).toLowerCase();
			}
		}
		return null;
	}

	@Override
	public String getDescription() {
		return description;
	}
}
