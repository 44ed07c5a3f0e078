/*
 * Reads a FlatBuffers-style table inside a ByteBuffer. reset locates the table and its vtable, and
 * fieldOffset looks up a field's stored offset through that vtable.
 */
package table;

import app.dbloader.AlarmScheduleDao;

import java.nio.ByteBuffer;

public class FlatTable {
    public int position;
    public ByteBuffer buffer;
    public int vtableStart;
    public int vtableSize;

    public FlatTable() {
        // Create the shared default instance on first use
        if (AlarmScheduleDao.instance == null) {
            AlarmScheduleDao.instance = new AlarmScheduleDao();
        }
    }

    public final int fieldOffset(int offset) {
        int vtableLength = this.vtableSize;
        if (offset >= vtableLength) {
            return 0;
        } else {
            // Offsets at or past the vtable's length read as 0, which marks the field as absent.
            return this.buffer.getShort(this.vtableStart + offset);
        }
    }

    public final void reset(int offset, ByteBuffer buffer) {
        this.buffer = buffer;
        if (buffer == null) {
            this.position = 0;
            this.vtableStart = 0;
            this.vtableSize = 0;
            return;
        }
        this.position = offset;
        // The int at the table position is a signed distance back to the vtable. The first short
        // of the vtable is its size in bytes.
        int vtableOffset = offset - buffer.getInt(offset);
        this.vtableStart = vtableOffset;
        this.vtableSize = this.buffer.getShort(vtableOffset);
    }

}
