/*
 * Drives the CRUD endpoints through MockMvc as an authorized admin and checks both the answer
 * envelope and the 400 refusals for bad input. The in-memory database lives for the whole JVM, so
 * records pile up across tests. Each test therefore uses names no other test uses, and list checks
 * pick rows by id or name instead of by position. Ids read from one answer are spliced into the
 * JSON of the next request.
 */
package com.alvalix;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.hamcrest.Matchers;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

class ServiceJobsTest extends ApplicationTestBase {

    @Autowired
    TestRestTemplate restTemplate;

    @ParameterizedTest
    @CsvSource({"client", "department", "designation"})
    void namedRecordsAreAddedUpdatedAndListed(String kind) throws Exception {
        long id = id(call(post("/" + kind + "/add"), "{\"" + kind + "_name\":\"First " + kind + "\"}")
                .andExpect(status().isOk()).andExpect(jsonPath("$.code").value(200)), "$.data." + kind + "_id");

        call(put("/" + kind + "/update"), "{\"" + kind + "_id\":" + id + ",\"" + kind + "_name\":\"Renamed " + kind + "\"}")
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data." + kind + "_name").value("Renamed " + kind));
        // Rows from other tests share this list, so the filter selects this row by id. value()
        // then requires the filter to match exactly one row before it compares the name.
        call(get("/" + kind + "/get"), null)
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data[?(@." + kind + "_id == " + id + ")]." + kind + "_name")
                        .value("Renamed " + kind));
    }

    @Test
    void projectsCarryTheirClient() throws Exception {
        long first = id(call(post("/client/add"), "{\"client_name\":\"Project owner\"}"), "$.data.client_id");
        long second = id(call(post("/client/add"), "{\"client_name\":\"Project taker\"}"), "$.data.client_id");
        // The start date goes in and comes back as dd-MM-yyyy text. The answer names the client,
        // although the request gave only its id.
        long project = id(call(post("/project/add"), "{\"project_name\":\"Portal\",\"project_status\":\"ACTIVE\","
                + "\"project_start_date\":\"01-02-2026\",\"client\":{\"client_id\":" + first + "}}")
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data.project_start_date").value("01-02-2026"))
                .andExpect(jsonPath("$.data.client.client_name").value("Project owner")), "$.data.project_id");

        // The request carries only the second client's id, yet the answer must already name it
        // "Project taker".
        call(put("/project/update"), "{\"project_id\":" + project + ",\"project_name\":\"Portal\","
                + "\"project_status\":\"ONGOING\",\"client\":{\"client_id\":" + second + "}}")
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data.project_status").value("ONGOING"))
                .andExpect(jsonPath("$.data.client.client_name").value("Project taker"));
        call(get("/project/get"), null)
                .andExpect(jsonPath("$.data[?(@.project_id == " + project + ")].client.client_id")
                        .value((int) second));
    }

    @Test
    void rolesAreAddedWithTheirPermissions() throws Exception {
        // /role/add takes an array, and the test expects the saved roles back in request order.
        // Permissions come back as a set, hence containsInAnyOrder.
        call(post("/role/add"), "[{\"role_name\":\"Lead\",\"permissions\":[\"READ\",\"APPROVE\"]},"
                + "{\"role_name\":\"Reader\",\"permissions\":[\"READ\"]}]")
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data[0].permissions", Matchers.containsInAnyOrder("READ", "APPROVE")))
                .andExpect(jsonPath("$.data[1].role_name").value("Reader"));
        // The filter relies on there being one role named Reader, which holds because duplicate
        // role names are refused.
        call(get("/role/get"), null)
                .andExpect(jsonPath("$.data[?(@.role_name == 'Reader')].permissions[0]").value("READ"));
    }

    @Test
    void onboardedEmployeeIsFoundByTheEmailInAToken() throws Exception {
        // The helpers create a fresh role, department and designation before building the
        // onboarding body.
        String onboarding = onboarding("E-100", "Asha", "asha@alvalix.com", "[" + role("Onboarder") + "]");
        call(post("/employee/onboard"), onboarding)
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data.employee_email").value("asha@alvalix.com"))
                .andExpect(jsonPath("$.data.roles[0].permissions[0]").value("ONBOARD"));

        // The employee is looked up from the token passed as a query parameter, which carries
        // asha's email. The Authorization header still holds the admin's token.
        call(get("/employee/get").param("token", token("asha@alvalix.com")), null)
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data.employee_id").value("E-100"))
                .andExpect(jsonPath("$.data.date_of_joining").value("05-01-2026"))
                .andExpect(jsonPath("$.data.department.department_name").value("Dept of E-100"))
                .andExpect(jsonPath("$.data.roles[0].role_name").value("Onboarder"));
    }

    @ParameterizedTest
    @CsvSource({"client, Client", "department, Department", "designation, Designation"})
    void namedRecordsRefuseEmptyDuplicateAndUnknown(String kind, String label) throws Exception {
        long taken = id(call(post("/" + kind + "/add"), "{\"" + kind + "_name\":\"Taken " + kind + "\"}"),
                "$.data." + kind + "_id");
        long other = id(call(post("/" + kind + "/add"), "{\"" + kind + "_name\":\"Other " + kind + "\"}"),
                "$.data." + kind + "_id");

        // An empty name is refused. For department, the full message "Department details cannot be
        // null" is checked over real HTTP at the end of this class.
        refused(call(post("/" + kind + "/add"), "{\"" + kind + "_name\":\"\"}"), label + " details");
        refused(call(post("/" + kind + "/add"), "{\"" + kind + "_name\":\"Taken " + kind + "\"}"),
                label + " already exists");
        // Renaming another record to a taken name is refused, just like adding it.
        refused(call(put("/" + kind + "/update"), "{\"" + kind + "_id\":" + other + ",\"" + kind
                + "_name\":\"Taken " + kind + "\"}"), label + " already exists");
        // Relies on id 9999 never being reached by the records these tests create.
        refused(call(put("/" + kind + "/update"), "{\"" + kind + "_id\":9999,\"" + kind + "_name\":\"Free "
                + kind + "\"}"), "does not exist");
        // Without an id the update is refused, but no message is checked.
        call(put("/" + kind + "/update"), "{\"" + kind + "_name\":\"Free " + kind + "\"}")
                .andExpect(status().isBadRequest());
        // Saving a record under its own current name succeeds, so the duplicate check leaves out
        // the record being updated.
        call(put("/" + kind + "/update"), "{\"" + kind + "_id\":" + taken + ",\"" + kind + "_name\":\"Taken "
                + kind + "\"}").andExpect(status().isOk());
    }

    @Test
    void projectsRefuseMissingDuplicateAndUnknown() throws Exception {
        long client = id(call(post("/client/add"), "{\"client_name\":\"Strict owner\"}"), "$.data.client_id");
        long project = id(call(post("/project/add"), "{\"project_name\":\"Kept\",\"client\":{\"client_id\":"
                + client + "}}"), "$.data.project_id");

        refused(call(post("/project/add"), "{\"project_name\":\"No client\"}"), "Project details are required");
        // The name Kept is taken and client 9999 does not exist. Only the duplicate-name message
        // is expected, so the name check comes first.
        refused(call(post("/project/add"), "{\"project_name\":\"Kept\",\"client\":{\"client_id\":9999}}"),
                "Project already exits");
        // With a free name, the unknown client is reported with its id in the message.
        refused(call(post("/project/add"), "{\"project_name\":\"Orphan\",\"client\":{\"client_id\":9999}}"),
                "client does not exist with id: 9999");
        refused(call(put("/project/update"), "{\"project_id\":9999,\"project_name\":\"Ghost\",\"client\":"
                + "{\"client_id\":" + client + "}}"), "there is no project");
        // A missing project id is reported with the word null in place of the id.
        refused(call(put("/project/update"), "{\"project_name\":\"Ghost\",\"client\":{\"client_id\":" + client
                + "}}"), "there is no project with the following id null");
        refused(call(put("/project/update"), "{\"project_id\":" + project + ",\"project_name\":\"Kept\","
                + "\"client\":{\"client_id\":9999}}"), "client does not exist");
    }

    @Test
    void rolesRefuseEmptyAndDuplicate() throws Exception {
        call(post("/role/add"), "[{\"role_name\":\"Auditor\",\"permissions\":[\"AUDIT\"]}]").andExpect(status().isOk());

        // An empty list and a role with no permissions both get this same refusal.
        refused(call(post("/role/add"), "[]"), "Role details are required");
        refused(call(post("/role/add"), "[{\"role_name\":\"Empty\",\"permissions\":[]}]"), "Role details are required");
        // Auditor was saved at the top of this test, so a second Auditor is refused.
        refused(call(post("/role/add"), "[{\"role_name\":\"Auditor\",\"permissions\":[\"AUDIT\"]}]"),
                "Role already exits with name: Auditor");
    }

    @Test
    void onboardingRefusesBadInputAndUnknownIds() throws Exception {
        String roles = "[" + role("Member") + "]";
        call(post("/employee/onboard"), onboarding("E-200", "Ravi", "ravi@alvalix.com", roles)).andExpect(status().isOk());

        refused(call(post("/employee/onboard"), onboarding("E-201", "Ravi", "ravi@alvalix.com", roles)),
                "Employee already exists");
        refused(call(post("/employee/onboard"), onboarding("E-202", "Noor", "noor@alvalix.com", "[]")),
                "Must have atleast one role");
        // role_list holds role ids, so 9999 names a role that does not exist.
        refused(call(post("/employee/onboard"), onboarding("E-203", "Lee", "lee@alvalix.com", "[9999]")),
                "Role not found with role id: 9999");
        // Written out by hand so that department 9999 is used. Only the department's refusal is
        // expected, though the designation id is unknown too.
        refused(call(post("/employee/onboard"), "{\"employee_id\":\"E-204\",\"employee_name\":\"Kim\","
                + "\"email\":\"kim@alvalix.com\",\"department_id\":9999,\"designation_id\":9999,\"role_list\":"
                + roles + "}"), "Department not found");
        // Both the name and the email are bad, yet only the name message is checked.
        refused(call(post("/employee/onboard"), onboarding("E-205", " ", "not-an-email", roles)),
                "Employee name is required");
        // A valid token for an email that was never onboarded is refused.
        refused(call(get("/employee/get").param("token", token("stranger@alvalix.com")), null),
                "Employee is not onboarded yet");
    }

    /**
     * Runs over real HTTP instead of MockMvc, so it shows the refusal's message reaches the body
     * the caller reads.
     */
    @Test
    void refusalReachesTheCallerWithItsMessage() throws Exception {
        HttpHeaders headers = new HttpHeaders();
        headers.setBearerAuth(token("admin@alvalix.com"));
        headers.setContentType(MediaType.APPLICATION_JSON);
        ResponseEntity<String> response = restTemplate.postForEntity("/department/add",
                new HttpEntity<>("{\"department_name\":\"\"}", headers), String.class);

        assertThat(response.getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
        assertThat(response.getBody()).contains("Department details cannot be null");
    }

    private String role(String name) throws Exception {
        // Adds one role with the ONBOARD permission and returns its id as text for a role_list
        // array. Each call saves a new role, so every name passed must be new.
        return String.valueOf(id(call(post("/role/add"), "[{\"role_name\":\"" + name
                + "\",\"permissions\":[\"ONBOARD\"]}]"), "$.data[0].role_id"));
    }

    private String onboarding(String employeeId, String name, String email, String roles) throws Exception {
        // The department and designation are named after the employee id, such as "Dept of E-100".
        // Each employee id can therefore go through here only once: a second use hits the
        // duplicate-name refusal, and id finds no department_id.
        long department = id(call(post("/department/add"), "{\"department_name\":\"Dept of " + employeeId
                + "\"}"), "$.data.department_id");
        long designation = id(call(post("/designation/add"), "{\"designation_name\":\"Title of " + employeeId
                + "\"}"), "$.data.designation_id");
        // The email goes under the key email, while the answer returns it as employee_email. The
        // date uses the same dd-MM-yyyy form the answer is checked against.
        return "{\"employee_id\":\"" + employeeId + "\",\"employee_name\":\"" + name + "\",\"email\":\"" + email
                + "\",\"department_id\":" + department + ",\"designation_id\":" + designation
                + ",\"role_list\":" + roles + ",\"date_of_joining\":\"05-01-2026\"}";
    }
}
