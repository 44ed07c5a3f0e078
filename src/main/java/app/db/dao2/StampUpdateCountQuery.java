package app.db.dao2;

import persistence.BaseDatabase;
import persistence.SharedStatement;

public final class StampUpdateCountQuery extends SharedStatement {
    @Override
    public final String createQuery() {
        // Placeholder 1 is the new count and 2 is the key; updateIndex binds them in that order.
        return "UPDATE t_firestorechat_stamps SET stamp_count = ?  WHERE `key` = ?";
    }

    protected StampUpdateCountQuery() {
        super(null);
    }

    public StampUpdateCountQuery(BaseDatabase database) {
        super(database);
    }
}
