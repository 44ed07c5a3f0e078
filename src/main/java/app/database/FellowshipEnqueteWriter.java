/*
 * Stores one fellowship's questionnaire question as a row of t_fellowship_enquete keyed by fid,
 * then records the response's update time under "enquete_question_updated_at". execute tries an
 * UPDATE on the fid row first and INSERTs only when nothing matched. answer_result and
 * answer_number are never set here, so an update keeps the stored results, and a fresh insert
 * leaves those columns at their table defaults. It always returns true.
 */
package app.database;

import android.content.ContentValues;

import app.chat.serial.DatabaseCallback;
import com.quanefen.sight.db.dao.app.FellowshipEnqueteDao;
import com.quanefen.sight.db.dao.app.SightMasterDao;
import com.quanefen.sight.dto.response.FellowshipEnqueteResponse;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * フェローシップのアンケート質問の保存
 */
public final class FellowshipEnqueteWriter implements DatabaseCallback {

    public final FellowshipEnqueteResponse response;
    public final String fellowshipId;

    public FellowshipEnqueteWriter(FellowshipEnqueteResponse response, String fellowshipId) {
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
        // The answer items are written as JSON bytes produced by the DAO's mapper.
        values.put("answer_item", dao.jsonMapper.toJson(enquete.answerItems, ArrayList.class).getBytes());
        values.put("answer_period", enquete.answerPeriod);

        final var updated = database.update(
            "t_fellowship_enquete", 
            values, 
            "fid = ?", 
            new String[] { fellowshipId }
        );

        // Insert is the fallback for a missing row; CONFLICT_IGNORE turns a conflicting insert
        // into a no-op rather than an exception.
        if (updated <= 0) {
            database.insertWithOnConflict(
                "t_fellowship_enquete", 
                null, 
                values, 
                SQLiteDatabase.CONFLICT_IGNORE
            );
        }

        // タイムスタンプ
        master.upsertTimestamp(response.getUpdatedAt(), fellowshipId, "enquete_question_updated_at");

        return true;
    }
}
