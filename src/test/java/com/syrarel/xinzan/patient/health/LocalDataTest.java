package com.syrarel.xinzan.patient.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.activeandroid.query.Select;
import com.syrarel.xinzan.common.dao.PatientLiveHabitDao;
import com.syrarel.xinzan.common.dao.PatientPersonDataDao;
import com.syrarel.xinzan.common.model.PatientLiveHabitModel;
import com.syrarel.xinzan.common.model.PatientPersonDataModel;

import org.junit.Test;

/** The archives' data kept on the phone: one row per archive, replaced when saved again. */
public class LocalDataTest extends HealthTestBase {

    static int rowsOf(Class<? extends com.activeandroid.Model> type, String archiveId) {
        return new Select().from(type).where("archive_id = ?", archiveId).count();
    }

    @Test
    public void eachArchiveKeepsOneRowThatSavingReplacesAndDeletingRemoves() {
        PatientPersonDataDao.newPersonData("a1", "170", "60.5", "1", "", "", "", "", "");
        PatientPersonDataDao.newPersonData("a1", "171", "61.0", "1", "", "", "", "", "");
        PatientPersonDataDao.newPersonData("a2", "158", "48.0", "0", "2025-01-01", "28", "5", "0", "0");
        assertEquals(1, rowsOf(PatientPersonDataModel.class, "a1"));
        assertEquals("171", PatientPersonDataDao.getByPk("a1").getHeight());
        assertEquals("28", PatientPersonDataDao.getByPk("a2").getMenstruationCycle());
        PatientPersonDataDao.deleteByPk("a1");
        assertNull(PatientPersonDataDao.getByPk("a1"));
        assertNotNull(PatientPersonDataDao.getByPk("a2"));
        assertEquals(1, PatientPersonDataDao.getInstance().countAll());

        PatientLiveHabitDao.newLiveHabit("a1", "1", "0", "1", "1", "1", "0");
        PatientLiveHabitDao.newLiveHabit("a1", "0", "0", "1", "1", "1", "1");
        PatientLiveHabitDao.newLiveHabit("a3", "1", "1", "0", "0", "0", "0");
        assertEquals(1, rowsOf(PatientLiveHabitModel.class, "a1"));
        assertEquals("0", PatientLiveHabitDao.getByPk("a1").getSmoke());
        assertEquals("1", PatientLiveHabitDao.getByPk("a1").getLongTakeMedi());
        assertEquals(2, PatientLiveHabitDao.getInstance().countAll());
        PatientLiveHabitDao.deleteByPk("a3");
        assertNull(PatientLiveHabitDao.getByPk("a3"));
        assertEquals(1, PatientLiveHabitDao.getInstance().countAll());
    }

    @Test
    public void aModelIsStoredReadUpdatedAndDeletedById() {
        PatientPersonDataDao dao = PatientPersonDataDao.getInstance();
        PatientPersonDataModel model = new PatientPersonDataModel();
        model.setArchiveId("b1");
        model.setHeight("180");
        Long id = dao.insertOrUpdate(model);
        assertEquals("180", dao.getById(id).getHeight());

        model.setHeight("181");
        assertEquals(id, dao.insertOrUpdate(model));
        assertEquals(1, dao.countAll());
        assertEquals("181", dao.getById(id).getHeight());
        assertEquals("b1", dao.getById(id).getArchiveId());

        model.delete();
        assertNull(dao.getById(id));
        assertNull(dao.getById(null));
        assertEquals(0, dao.countAll());
    }
}
