/*
 * Personal-data row per patient archive (height, weight, marriage, menstruation and pregnancy
 * flags), replaced in full by newPersonData through delete-then-insert. Lookup and delete go by
 * archive_id, and the lazily created singleton serves the inherited DAO operations.
 */
package com.syrarel.xinzan.common.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.syrarel.acommon.dao.ActiveAndroidDao;
import com.syrarel.xinzan.common.model.PatientPersonDataModel;

public class PatientPersonDataDao extends ActiveAndroidDao<PatientPersonDataModel>{
    private static PatientPersonDataDao instance = null;

    public static PatientPersonDataDao getInstance() {
        if (instance == null) {
            instance = new PatientPersonDataDao();
        }
        return instance;
    }

    public static void newPersonData(String archiveId,String height,String weight,String marry,
                                     String lastMenstruation,String menstruationCycle,
                                     String menstruationDuration,String pregnancyedFlg,String pregnancyingFlg) {

        // Any earlier rows for this archive are removed, so the new one is the only one.
        new Delete().from(PatientPersonDataModel.class)
                .where("archive_id = ?",archiveId).execute();

        PatientPersonDataModel model = new PatientPersonDataModel();

        model.setArchiveId(archiveId);
        model.setHeight(height);
        model.setWeight(weight);
        model.setMarry(marry);
        model.setLastMenstruation(lastMenstruation);
        model.setMenstruationCycle(menstruationCycle);
        model.setMenstruationDuration(menstruationDuration);
        model.setPregnancyedFlg(pregnancyedFlg);
        model.setPregnancyingFlg(pregnancyingFlg);
        // Unlike the upsert helpers elsewhere, a new row Id is assigned on each call.
        model.save();
    }

    public static void deleteByPk(String archiveId){
        new Delete().from(PatientPersonDataModel.class)
                .where("archive_id = ? ",archiveId).execute();
     }

    /**
     * executeSingle returns null when the archive has no saved data.
     */
    public static PatientPersonDataModel getByPk(String archiveId) {
         return new Select().from(PatientPersonDataModel.class).where("archive_id = ?",archiveId).executeSingle();
     }

    @Override
    public Class<PatientPersonDataModel> getModelClass() {
        return PatientPersonDataModel.class;
    }

}
