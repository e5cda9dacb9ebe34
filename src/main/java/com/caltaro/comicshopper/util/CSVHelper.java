/*
 * Converts lists of comics and favorites to and from CSV through opencsv, one record per line.
 * Each reader must take the columns in the same positions the matching writer emits them. The
 * writers close the CSVWriter when they finish, and the readers return every parsed row.
 */
package com.caltaro.comicshopper.util;

import au.com.bytecode.opencsv.CSVReader;
import au.com.bytecode.opencsv.CSVWriter;

import com.caltaro.comicshopper.business.Favorite;
import com.caltaro.comicshopper.business.SelectComicModel;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes comics and favorites as CSV, one record per line.
 */
public class CSVHelper {

	/**
	 * Writes 24 columns per comic in a fixed order and returns the number of rows written. The
	 * CSVWriter is closed at the end, which also closes the given Writer.
	 */
	public static int writeComicsCsvInternal(final List<SelectComicModel> comics, final Writer writer) throws IOException {
		CSVWriter csvWriter = new CSVWriter(writer);
		int comicsWritten = 0;
		for (SelectComicModel comic: comics) {
			// A null pid is written as "0" and reads back as 0, not null. A null vid is written as
			// "" and reads back as null.
			String[] entries = {Long.toString(comic.aid),
								Long.toString(comic.bid),
								Integer.toString(comic.origin),
								comic.title,
								comic.issue,
								comic.variant,
								comic.price,
								comic.publisher,
								(null == comic.pid) ? "0" : Integer.toString(comic.pid) ,
								Long.toString(comic.releaseDate),
								Long.toString(comic.purchaseDate),
								comic.tid,
								Boolean.toString(comic.purchaseSelected),
								comic.previewsid,
								Long.toString(comic.shoplistid),
								Boolean.toString(comic.hasDetails),
								(null == comic.vid) ? "" : Long.toString(comic.vid),
								Integer.toString(comic.variants),
								comic.detail_desc,
								comic.detail_img,
								comic.detail_thumb,
								comic.detail_writer,
								comic.detail_artist,
								comic.detail_coverArtist
								};
			csvWriter.writeNext(entries);
			++comicsWritten;
		}
		csvWriter.close();
		return comicsWritten;
	}
	
	/**
	 * Parses every line into a model by column position, indices 0 to 23. A short line throws
	 * ArrayIndexOutOfBoundsException, and a bad number throws NumberFormatException. The Reader is
	 * not closed here.
	 */
	public static List<SelectComicModel> readComicsCsvInternal(final Reader reader) throws NumberFormatException, IOException {
		CSVReader csvReader = new CSVReader(reader);
		String[] nextLine;
		List<SelectComicModel> comics = new ArrayList<SelectComicModel>();
		while ((nextLine = csvReader.readNext()) != null) {

			comics.add(new SelectComicModel(Long.parseLong(nextLine[0]),
							Long.parseLong(nextLine[1]),
							Integer.parseInt(nextLine[2]),
							nextLine[3],
							nextLine[4],
							nextLine[5],
							nextLine[6],
							nextLine[7],
							Integer.parseInt(nextLine[8]),
							Long.parseLong(nextLine[9]),
							Long.parseLong(nextLine[10]),
							nextLine[11],
							Boolean.parseBoolean(nextLine[12]),
							nextLine[13],
							Long.parseLong(nextLine[14]),
							Boolean.parseBoolean(nextLine[15]),
							nextLine[16].isEmpty() ? null : Long.valueOf(nextLine[16]),
							Integer.parseInt(nextLine[17]),
							nextLine[18],
							nextLine[19],
							nextLine[20],
							nextLine[21],
							nextLine[22],
							nextLine[23]
							));
		}
		return comics;
	}
	
	/**
	 * Writes 7 columns per favorite and returns the count. The first Favorite constructor field is
	 * not written.
	 */
	public static int writeFavoritesCsvInternal(final List<Favorite> favorites, final Writer writer) throws IOException {
		CSVWriter csvWriter = new CSVWriter(writer);
		int favoritesWritten = 0;
		for (Favorite fav: favorites) {
			String[] entries = {Integer.toString(fav.count),
								Integer.toString(fav.type),
								Integer.toString(fav.source),
								fav.match1,
								fav.match2,
								Long.toString(fav.created),
								Long.toString(fav.modified)
								};
			csvWriter.writeNext(entries);
			++favoritesWritten;
		}
		csvWriter.close();
		return favoritesWritten;
	}
	
	public static List<Favorite> readFavoritesCsvInternal(final Reader reader) throws NumberFormatException, IOException {
		CSVReader csvReader = new CSVReader(reader);
		String[] nextLine;
		List<Favorite> favorites = new ArrayList<>();
		while ((nextLine = csvReader.readNext()) != null) {

			// The first constructor argument is fixed at 0L, because that field is absent from the
			// CSV. The other seven follow the writer's column order.
			favorites.add(new Favorite(0L,
							Integer.parseInt(nextLine[0]),
							Integer.parseInt(nextLine[1]),
							Integer.parseInt(nextLine[2]),
							nextLine[3],
							nextLine[4],
							Long.parseLong(nextLine[5]),
							Long.parseLong(nextLine[6])
							));
		}
		return favorites;
	}
}
