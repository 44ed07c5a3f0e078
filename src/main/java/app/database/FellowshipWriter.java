/*
 * Persists a fellowship detail response inside the caller's database transaction. execute builds
 * one column set for the detail table and upserts it by fid. It then copies a smaller subset of
 * the same fellowship's fields onto its summary row. Last, it records the response's update time
 * as the fellowship's detail timestamp in the master data. It returns true whenever no exception
 * is thrown.
 */
package app.database;

import android.content.ContentValues;

import com.quanefen.sight.db.dao.app.FellowshipDetailDao;
import com.quanefen.sight.db.dao.app.SightMasterDao;
import com.quanefen.sight.dto.response.FellowshipDetailResponse;

import java.util.ArrayList;
import java.util.List;

import app.model.FreeCompanyProfile;

import net.sqlcipher.database.SQLiteDatabase;

import app.chat.serial.DatabaseCallback;

public final class FellowshipWriter implements DatabaseCallback {
	public final FellowshipDetailResponse response;

	public FellowshipWriter(FellowshipDetailResponse response) {
		this.response = response;
	}

	@Override
	public final Object execute(SQLiteDatabase db) {
		FellowshipDetailDao detailDao = new FellowshipDetailDao(db);
		SightMasterDao masterDao = new SightMasterDao(0, db);
		String[] args = new String[1];
		FellowshipDetailResponse response = this.response;
		FreeCompanyProfile fs = response.getFellowship();
		ContentValues values = new ContentValues();
		values.put("fid", fs.fid);
		values.put("name", fs.name);
		values.put("main_activity", fs.mainActivity);
		values.put("sub_activity1", fs.subActivity1);
		values.put("sub_activity2", fs.subActivity2);
		List<String> memo = fs.memo;
		// The memo list is stored as the bytes of its JSON form, using the detail DAO's mapper.
		byte[] blob = detailDao.jsonMapper.toJson(memo, ArrayList.class).getBytes();
		values.put("memo", blob);
		values.put("member_count", fs.memberCount);
		values.put("topic", fs.topic);
		values.put("enquete_started_at", fs.enqueteStartedAt);
		values.put("enquete_sentence", fs.enqueteSentence);
		values.put("enquete_answer_period", fs.enqueteAnswerPeriod);
		values.put("enquete_answered_at", fs.enqueteAnsweredAt);
		values.put("bbs_last_updated_at", fs.bbsLastUpdatedAt);
		values.put("member_last_updated_at", fs.memberLastUpdatedAt);
		values.put("general_last_updated_at", fs.generalLastUpdatedAt);
		values.put("hierarchy", fs.hierarchy);
		values.put("leader_character_id", fs.leaderCharacterId);
		values.put("leader_character_name", fs.leaderCharacterName);
		values.put("leader_character_world", fs.leaderCharacterWorld);
		values.put("modify_last_updated_at", fs.modifyLastUpdatedAt);
		args[0] = fs.fid;
		// The update is tried first, and the returned count of changed rows decides below whether
		// an insert is still needed.
		int rows = db.update("t_fellowship_detail", values, "fid = ?", args);
		// Insert only when no detail row exists yet
		if (rows <= 0) {
			// Conflict algorithm 4 is ignore, so a conflicting row is left untouched rather than
			// replaced.
			db.insertWithOnConflict("t_fellowship_detail", null, values, 4);
		}

		String[] args_1 = new String[1];
		FreeCompanyProfile fs_1 = response.getFellowship();
		ContentValues values_1 = new ContentValues();
		values_1.put("name", fs_1.name);
		values_1.put("main_activity", fs_1.mainActivity);
		values_1.put("sub_activity1", fs_1.subActivity1);
		values_1.put("sub_activity2", fs_1.subActivity2);
		values_1.put("enquete_started_at", fs_1.enqueteStartedAt);
		values_1.put("enquete_answer_period", fs_1.enqueteAnswerPeriod);
		values_1.put("enquete_answered_at", fs_1.enqueteAnsweredAt);
		values_1.put("bbs_last_updated_at", fs_1.bbsLastUpdatedAt);
		values_1.put("hierarchy", fs_1.hierarchy);
		args_1[0] = fs_1.fid;
		// The summary row is only updated, never inserted, so a fellowship missing from
		// t_fellowship gets no summary row here.
		db.update("t_fellowship", values_1, "fid = ?", args_1);

		String fid = response.getFellowship().fid;
		// The timestamp is written under the detail_updated_at key for this fid, after both table
		// writes.
		masterDao.upsertTimestamp(response.getUpdatedAt(), fid, "detail_updated_at");
		return true;
	}
}
