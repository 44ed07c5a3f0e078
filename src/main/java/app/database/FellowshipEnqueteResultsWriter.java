/*
 * Stores one fellowship's questionnaire results as a single row of t_fellowship_enquete keyed by
 * fid, then records the response's update time. execute copies the question fields plus the result
 * fields into one ContentValues and tries an UPDATE on the fid row. It INSERTs only when no row
 * matched, so the pair acts as an upsert. The timestamp goes under "enquete_result_updated_at" in
 * the master DAO, and the method always returns true.
 */
package app.database;

import android.content.ContentValues;

import app.chat.serial.DatabaseCallback;
import com.quanefen.sight.db.dao.app.FellowshipEnqueteDao;
import com.quanefen.sight.db.dao.app.SightMasterDao;
import com.quanefen.sight.dto.response.FellowshipEnqueteResultsResponse;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * フェローシップのアンケート結果の保存
 */
public final class FellowshipEnqueteResultsWriter implements DatabaseCallback {

    public final FellowshipEnqueteResultsResponse response;
    public final String fellowshipId;

    public FellowshipEnqueteResultsWriter(FellowshipEnqueteResultsResponse response, String fellowshipId) {
        this.response = response;
        this.fellowshipId = fellowshipId;
    }

    @Override
    public final Object execute(SQLiteDatabase database) {

        final var dao = new FellowshipEnqueteDao(database);
        final var master = new SightMasterDao(0, database);
        final var enquete = response.getEnquete();

        var values = new ContentValues();
        values.put("fid", fellowshipId);
        values.put("started_at", enquete.startedAt);
        values.put("sentence", enquete.sentence);
        // The list is serialized to JSON by the DAO's mapper and stored as bytes in the platform
        // default charset.
        values.put("answer_item", dao.jsonMapper.toJson(enquete.answerItems, ArrayList.class).getBytes());
        values.put("answer_period", enquete.answerPeriod);

        // These two columns are what separate this writer from the question-only writer, which
        // leaves them untouched.
        values.put("answer_result", dao.jsonMapper.toJson(enquete.answerResult, ArrayList.class).getBytes());
        values.put("answer_number", enquete.answerNumber);

        final var updated = database.update(
            "t_fellowship_enquete", 
            values, 
            "fid = ?", 
            new String[] { fellowshipId }
        );

        // Zero rows updated means no row exists for this fid yet; CONFLICT_IGNORE then drops the
        // insert silently instead of throwing if a conflicting row appears.
        if (updated <= 0) {
            database.insertWithOnConflict(
                "t_fellowship_enquete", 
                null, 
                values, 
                SQLiteDatabase.CONFLICT_IGNORE
            );
        }

        // タイムスタンプ
        master.upsertTimestamp(response.getUpdatedAt(), fellowshipId, "enquete_result_updated_at");

        return true;
    }
}
