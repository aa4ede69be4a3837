/*
 * Holds ten name and score pairs in two parallel static arrays, highest first, and mirrors them
 * into record 1 of the "ranking" store. init must run before submit, since init creates the record
 * that submit overwrites. Every public method is synchronized on the class, so the test thread and
 * the game thread see one consistent table.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The high-score table: ten entries, highest first, kept as one record in a record store so they
 * last across restarts.
 */
public class Ranking {

	private static final String storeName = "ranking";
	/**
	 * Slot i of names pairs with slot i of scores; index 0 is the best entry and index 9 the
	 * lowest.
	 */
	private static String[] names = new String[10];
	private static int[] scores = new int[10];

	/**
	 * Loads the table; the first time it writes ten empty entries.
	 */
	public static synchronized void init() {
		// The table is blanked first, so a failed or partial read leaves empty names and zero
		// scores instead of stale values.
		for (int i = 0; i < names.length; i++) {
			names[i] = "";
			scores[i] = 0;
		}
		try {
			RecordStore store = RecordStore.openRecordStore(storeName, true);
			// A store holding no records gets the blank table written, which makes it record 1 for
			// later setRecord calls.
			if (store.getNumRecords() == 0) {
				byte[] data = toBytes();
				store.addRecord(data, 0, data.length);
			} else {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
				// Reads the pairs in the same order toBytes writes them: a UTF name, then a
				// four-byte score, ten times.
				for (int i = 0; i < names.length; i++) {
					names[i] = in.readUTF();
					scores[i] = in.readInt();
				}
			}
			store.closeRecordStore();
		} catch (Exception e) {
			// Errors are only printed, so the game goes on with whatever the arrays hold.
			System.out.println("ranking " + e);
		}
	}

	/**
	 * A score enters the table only when it beats the lowest entry.
	 */
	public static synchronized boolean qualifies(int score) {
		// The comparison is strict, so a tie with the lowest entry stays out: with 200 in slot 9,
		// 200 fails and 201 passes.
		return score > scores[scores.length - 1];
	}

	/**
	 * Puts the entry at its rank, drops the lowest and writes the table back.
	 */
	public static synchronized void submit(int score, String name) {
		if (!qualifies(score)) {
			return;
		}
		// Insertion sort from the bottom: each entry lower than the new score moves down one slot,
		// overwriting slot 9. Example: with 1100 down to 200, submitting 650 shifts 600 to 300
		// down and lands at index 5. Equal scores stay ahead of the newcomer.
		int rank = scores.length - 1;
		while (rank > 0 && scores[rank - 1] < score) {
			names[rank] = names[rank - 1];
			scores[rank] = scores[rank - 1];
			rank--;
		}
		names[rank] = name;
		scores[rank] = score;
		try {
			RecordStore store = RecordStore.openRecordStore(storeName, true);
			byte[] data = toBytes();
			// Overwrites record 1 as written by init.
			store.setRecord(1, data, 0, data.length);
			store.closeRecordStore();
		} catch (Exception e) {
			System.out.println("ranking " + e);
		}
	}

	public static synchronized String getName(int rank) {
		return names[rank];
	}

	public static synchronized int getScore(int rank) {
		return scores[rank];
	}

	/**
	 * Serialises the whole table in the layout init reads back.
	 */
	private static byte[] toBytes() throws java.io.IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		for (int i = 0; i < names.length; i++) {
			out.writeUTF(names[i]);
			out.writeInt(scores[i]);
		}
		return bytes.toByteArray();
	}
}
