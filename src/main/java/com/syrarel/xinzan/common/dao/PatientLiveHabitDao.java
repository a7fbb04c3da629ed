/*
 * One lifestyle-habit row per patient archive, kept by delete-then-insert in newLiveHabit. A
 * lazily created singleton serves the inherited DAO operations, and static helpers read or delete
 * by archive_id.
 */
package com.syrarel.xinzan.common.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.syrarel.acommon.dao.ActiveAndroidDao;
import com.syrarel.xinzan.common.model.PatientLiveHabitModel;

import java.util.List;

public class PatientLiveHabitDao extends ActiveAndroidDao<PatientLiveHabitModel> {

    private static PatientLiveHabitDao instance = null;

    public static PatientLiveHabitDao getInstance() {
        if (instance == null) {
            instance = new PatientLiveHabitDao();
        }
        return instance;
    }

    /**
     * Replaces rather than updates: every field must be passed again, because the old row is gone.
     */
    public static void newLiveHabit(
            String archiveId, String smoke, String drink, String foodRegular,
            String sleepRegular, String shitUrineRegular, String longTakeMedi) {

        // Deleting first leaves at most one row per archive through this path.
        new Delete().from(PatientLiveHabitModel.class)
                .where("archive_id = ?",archiveId).execute();

        PatientLiveHabitModel model = new PatientLiveHabitModel();
        model.setArchiveId(archiveId);
        model.setSmoke(smoke);
        model.setDrink(drink);
        model.setFoodRegular(foodRegular);
        model.setSleepRegular(sleepRegular);
        model.setShitUrineRegular(shitUrineRegular);
        model.setLongTakeMedi(longTakeMedi);
        model.save();
    }

    public static void deleteByPk(String archiveId){
        new Delete().from(PatientLiveHabitModel.class)
                .where("archive_id = ? ",archiveId).execute();
    }

    public static PatientLiveHabitModel getByPk(String archiveId) {
        return new Select().from(PatientLiveHabitModel.class).where("archive_id = ?",archiveId).executeSingle();
    }

    /**
     * Returns every row in the table, whatever pk is passed.
     */
    public List<PatientLiveHabitModel> getAll(String pk) {
        return new Select().from(PatientLiveHabitModel.class).execute();
    }

    @Override
    public int countAll() {
        return new Select().from(PatientLiveHabitModel.class).count();
    }

    @Override
    public Class<PatientLiveHabitModel> getModelClass() {
        return PatientLiveHabitModel.class;
    }
}
