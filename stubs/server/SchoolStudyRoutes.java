/*
 * Part of the replacement school server (SchoolServer): the endpoints of study, homework, leave,
 * scores, contacts, class circle and albums, the personal center, parent school and watch binding.
 */
package server;

final class SchoolStudyRoutes {

    private SchoolStudyRoutes() {
    }

    static void register(SchoolServer server) {
    }
}
