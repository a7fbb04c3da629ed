/*
 * Checks the local archive data through the DAOs and ActiveAndroid queries: saving person data or
 * habits again for an archive replaces its single row, rows are read and deleted by archive id,
 * and the base DAO inserts, updates in place, reads and deletes a model by its row id.
 */
package com.syrarel.xinzan.patient.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.activeandroid.query.Select;
import com.syrarel.xinzan.common.dao.PatientLiveHabitDao;
import com.syrarel.xinzan.common.dao.PatientPersonDataDao;
import com.syrarel.xinzan.common.model.PatientLiveHabitModel;
import com.syrarel.xinzan.common.model.PatientPersonDataModel;

import org.junit.Test;

/** The archives' data kept on the phone: one row per archive, replaced when saved again. */
public class LocalDataTest extends HealthTestBase {

    @Test
    public void eachArchiveKeepsOneRowAndModelsAreStoredReadAndDeletedById() {
        PatientPersonDataDao.newPersonData("a1", "170", "60.5", "1", "", "", "", "", "");
        // The second save for a1 replaces the first, so one row remains and holds 171.
        PatientPersonDataDao.newPersonData("a1", "171", "61.0", "1", "", "", "", "", "");
        // Of the nine values, the one read back later as the menstruation cycle is 28.
        PatientPersonDataDao.newPersonData("a2", "158", "48.0", "0", "2025-01-01", "28", "5", "0", "0");
        assertEquals(1, new Select().from(PatientPersonDataModel.class).where("archive_id = ?", "a1").count());
        assertEquals("171", PatientPersonDataDao.getByPk("a1").getHeight());
        PatientPersonDataDao.deleteByPk("a1");
        assertNull(PatientPersonDataDao.getByPk("a1"));
        assertEquals("28", PatientPersonDataDao.getByPk("a2").getMenstruationCycle());

        PatientLiveHabitDao.newLiveHabit("a1", "1", "0", "1", "1", "1", "0");
        // The second habits save for a1 replaces the first, again leaving one row.
        PatientLiveHabitDao.newLiveHabit("a1", "0", "0", "1", "1", "1", "1");
        assertEquals(1, new Select().from(PatientLiveHabitModel.class).where("archive_id = ?", "a1").count());
        assertEquals("1", PatientLiveHabitDao.getByPk("a1").getLongTakeMedi());
        PatientLiveHabitDao.deleteByPk("a1");
        // Only a1 had habits, so deleting it empties the table.
        assertEquals(0, PatientLiveHabitDao.getInstance().countAll());

        // the base DAO: a model saved, read, changed under the same id, deleted
        PatientPersonDataDao dao = PatientPersonDataDao.getInstance();
        PatientPersonDataModel model = new PatientPersonDataModel();
        model.setArchiveId("b1");
        model.setHeight("180");
        Long id = dao.insertOrUpdate(model);
        assertEquals("180", dao.getById(id).getHeight());
        model.setHeight("181");
        // Saving the changed model returns the same id, so it is updated rather than inserted
        // again.
        assertEquals(id, dao.insertOrUpdate(model));
        // Two rows remain: a2 and b1, since a1 was deleted.
        assertEquals(2, dao.countAll());
        assertEquals("181", dao.getById(id).getHeight());
        model.delete();
        assertNull(dao.getById(id));
        // A null id yields null.
        assertNull(dao.getById(null));
    }
}
