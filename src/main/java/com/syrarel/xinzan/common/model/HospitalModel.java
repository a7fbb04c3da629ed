/*
 * Maps one row of the hospital table: the hospital id, the hospital name and the id of its city.
 * Both hospital_id and city_id are indexed, which serves lookups by hospital and listing the
 * hospitals of one city. Neither is declared unique.
 */
package com.syrarel.xinzan.common.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 医院Model，以服务器的医院ID（hospital_id）识别，按城市（city_id）检索
 */
@Table(name = "hospital")
public class HospitalModel extends Model {

    /**
     * 医院ID
     */
    @Column(name = "hospital_id", index = true)
    private String hospitalId;

    /**
     * 医院名称
     */
    @Column(name = "hospital_name")
    private String hospitalName;

    /**
     * 所在城市ID
     */
    @Column(name = "city_id", index = true)
    private String cityId;

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getCityId() {
        return cityId;
    }

    /**
     * The value is stored as given, and nothing checks that it names a stored city row.
     */
    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
}
