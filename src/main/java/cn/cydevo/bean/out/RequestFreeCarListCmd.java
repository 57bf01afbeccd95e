/*
 * Outgoing request for the list of free car models near a position, filtered by role and distance.
 */
package cn.cydevo.bean.out;

/**
 * 空闲车列表
 */

public class RequestFreeCarListCmd extends BaseRequestCmd {
    private double instance;
    private String gps;
    private String role;

    /**
     * All fields are set at once. gps is stored through its setter, which here does a plain
     * assignment.
     */
    public RequestFreeCarListCmd(String equipmentId,String role,String gps, double instance) {
        eventCode = "lazy_person_request_free_car_models_list";
        this.equipmentId = equipmentId;
        this.role = role;
        this.setGps(gps);
        this.instance = instance;
    }
    /**
     * Only the event code is set; role and gps stay null and instance stays 0.0 until the setters
     * are called.
     */
    public RequestFreeCarListCmd() {
        eventCode = "lazy_person_request_free_car_models_list";
    }
    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public double getInstance() {
        return instance;
    }

    public void setInstance(double instance) {
        this.instance = instance;
    }

    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }
}
